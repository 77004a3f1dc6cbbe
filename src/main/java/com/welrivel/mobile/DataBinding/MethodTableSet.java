/*
 * Keys public methods starting with "set", e.g. setMsrp under "Msrp".
 */
package com.welrivel.mobile.DataBinding;

public class MethodTableSet extends MethodTable {

	public MethodTableSet(DataBinding dataBinding) {
		super(dataBinding);
	}

	private static final long serialVersionUID = -6119326558037813378L;

	@Override
	protected String getMethodPrefix() {
		return "set";
	}
}
