/*
 * Base for one binding between a view and a DataBinding property. It holds the settings from a
 * BindingParameter and, as a PropertyChangeListener, receives property events. Subclasses
 * implement initialize, which BindingManager.addBinding calls right after the factory creates the
 * strategy.
 */
package com.welrivel.mobile.DataBinding;

import android.view.View;

import java.beans.PropertyChangeListener;

public abstract class StrategyBinding implements PropertyChangeListener {
	public View view;
	protected String propertyName;
	protected DataBinding businessBaseCore;
	private Converter converterInstance;
	private Class<?> converter;
	private boolean readOnly;	
	private boolean initialize;
	
	public StrategyBinding(BindingParameter bindingParameter, View view, DataBinding businessBaseCore) {
		this.propertyName = bindingParameter.getPropertyName();
		this.view = view;
		this.businessBaseCore = businessBaseCore;
		converter = bindingParameter.getConverter();
		this.readOnly = bindingParameter.getReadOnly();
		this.initialize = bindingParameter.getInitialize();
	}
	
	abstract public void initialize() throws Exception;
	
	/**
	 * Created once per binding by newInstance, so the converter class needs an accessible
	 * no-argument constructor.
	 */
	protected Converter getConverter() throws Exception {
		if (converterInstance == null)
			converterInstance =(Converter) converter.newInstance();
		return converterInstance;
	}

	protected String getPropertyName(){
		return propertyName;
	}
	
	public void setReadOnly(boolean readOnly){
		
		this.readOnly = readOnly;
	}
	
	public boolean getReadOnly(){
		return readOnly;
	}

	public boolean getInitialize() {
		return initialize;
	}

	/**
	 * Does nothing here; subclasses may override it.
	 */
	public void switchViewBasedOnWhetherTextIsSet(String text) {
		
	}

}
