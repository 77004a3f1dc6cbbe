package com.welrivel.mobile.DataBinding;

/**
 * Base for control listeners that write a control's state into the bound object under a property
 * name.
 */
public class Changed  {

	protected String lowerCasePropertyName;
	protected DataBinding businessBaseCore;
	
	public Changed(String lowerCasePropertyName, DataBinding businessBaseCore){
		this.lowerCasePropertyName = lowerCasePropertyName;
		this.businessBaseCore = businessBaseCore;
	}

}
