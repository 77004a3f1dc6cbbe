/*
 * A BusinessList of Make items. fresh returns an empty Makes, and the relative URL has placeholder
 * {0} for vehicle class and {1} for year.
 */
package com.welrivel.mobile.Business;

public class Makes extends BusinessList<Make> {

	private static final long serialVersionUID = -8432210799475591365L;
	
	@Override
	public Class<Make> getTypeOf() {
		return Make.class;
	}	


	@Override
	public BusinessList<Make> fresh() {
		return new Makes();
	}

	@Override
	protected String getRelativeUrl() {
		return "makes?vehicleclass={0}&year={1}";
	}
	

}
