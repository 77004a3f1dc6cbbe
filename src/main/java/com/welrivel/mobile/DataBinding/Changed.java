/*
 * Base for view listeners that push a control's value into the named property of a DataBinding
 * object.
 */
package com.welrivel.mobile.DataBinding;

public class Changed  {

	protected String propertyName;
	protected DataBinding businessBaseCore;
	
	public Changed(String propertyName, DataBinding businessBaseCore){
		this.propertyName = propertyName;
		this.businessBaseCore = businessBaseCore;
	}

}
