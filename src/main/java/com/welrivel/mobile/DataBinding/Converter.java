/*
 * Base for converters that turn a control's text into the business-object value; StrategyBinding
 * creates subclasses by reflection.
 */
package com.welrivel.mobile.DataBinding;

public abstract class Converter {

	public abstract Object convertFromControlToBusinessObject(String value);
	
}
