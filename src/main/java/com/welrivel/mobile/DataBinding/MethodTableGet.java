/*
 * Keys public methods starting with "get", e.g. getMsrp under "Msrp".
 */
package com.welrivel.mobile.DataBinding;

public class MethodTableGet extends MethodTable {

	public MethodTableGet(DataBinding dataBinding) {
		super(dataBinding);
	}

	private static final long serialVersionUID = -3108939750743027424L;

	@Override
	protected String getMethodPrefix() {
		return "get";
	}

}
