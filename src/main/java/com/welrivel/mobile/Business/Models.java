/*
 * A BusinessList of Model items. Unlike Makes, it reports supportsImage as true, and its URL adds
 * the manufacturer id as placeholder {2}, written before year {1} in the query.
 */
package com.welrivel.mobile.Business;

public class Models extends BusinessList<Model> {

	private static final long serialVersionUID = -2219395195119905702L;
	
	@Override
	public Class<Model> getTypeOf() {
		return Model.class;
	}	
	
	@Override
	public boolean supportsImage() {
		return true;
	}

	@Override
	public BusinessList<Model> fresh() {
		return new Models();
	}

	@Override
	protected String getRelativeUrl() {
		return "models?vehicleclass={0}&manufacturerid={2}&year={1}";
	}
	
}
