/*
 * Identity converter and the default for BindingAttribute.converter; returns the control's string
 * unchanged.
 */
package com.welrivel.mobile.DataBinding;

public class ConvertNone extends Converter {

	@Override
	public Object convertFromControlToBusinessObject(String value) {
		return value;
	}

}
