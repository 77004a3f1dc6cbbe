/*
 * Parses the control's text into a BigDecimal; empty or non-numeric text throws
 * NumberFormatException.
 */
package com.welrivel.mobile.DataBinding;

import java.math.BigDecimal;

public class ConverterBigDecimal extends Converter {

	@Override
	public Object convertFromControlToBusinessObject(String value) {
		return new BigDecimal(value);
	}

}
