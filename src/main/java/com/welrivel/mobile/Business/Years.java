/*
 * Typed list of Year items that supplies the element class, a fresh empty list and the relative
 * URL template.
 */
package com.welrivel.mobile.Business;

public class Years extends BusinessList<Year> {

	private static final long serialVersionUID = 6302713835102349295L;

	@Override
	public Class<Year> getTypeOf() {
		return Year.class;
	}


	@Override
	public BusinessList<Year> fresh() {
		return new Years();
	}


	@Override
	protected String getRelativeUrl() {
		// Uses placeholders {0}, {2} and {3}; index 1 does not appear in this template.
		return "years?vehicleclass={0}&manufacturerId={2}&modelId={3}";
	}

}
