/*
 * Carries the settings for one binding: property name, converter class, view resource id, and
 * read-only and initialize flags. They are copied from a BindingAttribute or passed in code, and
 * StrategyBinding reads them in its constructor.
 */
package com.welrivel.mobile.DataBinding;

public class BindingParameter {

	private String propertyName;
	/**
	 * Stays -1 when built by the two code constructors, which never set a resource id; readOnly
	 * false and initialize true match the annotation's defaults.
	 */
	private int resourceId = -1;
	private boolean readOnly = false;
	private boolean initialize = true;
	
	private Class<?> converter;
	
	public BindingParameter(BindingAttribute bindingAttr){
		setPropertyName(bindingAttr.propertyName());
		setConverter(bindingAttr.converter());
		setResourceId(bindingAttr.resourceId());
		setReadOnly(bindingAttr.readOnly());
		setInitialize(bindingAttr.initialize());
	}

	/**
	 * Leaves resourceId at -1, readOnly false and initialize true.
	 */
	public BindingParameter(String propertyName, Class<?> converter ) {
		init(propertyName, converter);
	}

	public BindingParameter(String propertyName, Class<?> converter, boolean readOnly) {
		init(propertyName, converter);
		this.readOnly = readOnly;
	}

	private void init(String propertyName, Class<?> converter) {
		this.setPropertyName(propertyName);
		this.setConverter(converter);
	}

	public String getPropertyName() {
		return propertyName;
	}

	public void setPropertyName(String propertyName) {
		this.propertyName = propertyName;
	}

	public Class<?> getConverter() {
		return converter;
	}

	public void setConverter(Class<?> converter) {
		this.converter = converter;
	}

	public int getResourceId() {
		return resourceId;
	}

	public void setResourceId(int resourceId) {
		this.resourceId = resourceId;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}
	
	public void setInitialize(boolean initialize) {
		this.initialize = initialize;
	}
	
	public boolean getInitialize() {
		return this.initialize;
	}
	
	public boolean getReadOnly() {
		return this.readOnly;
	}

}
