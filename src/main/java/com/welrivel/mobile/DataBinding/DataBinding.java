/*
 * Gives reflective access to properties by name: getValue and setValue look up public get and set
 * methods in tables that are built on first use and cached per instance. Every failure, whether a
 * missing method, a wrong argument type or an exception inside the invoked method, is printed
 * through ExceptionUtils and swallowed. So getValue then returns null and setValue leaves the
 * object unchanged.
 */
package com.welrivel.mobile.DataBinding;

import com.welrivel.mobile.Business.PropertyChanged;
import com.welrivel.mobile.utilities.ExceptionUtils;

import java.lang.reflect.Method;

import org.codehaus.jackson.annotate.JsonIgnore;

public class DataBinding extends PropertyChanged {

	public Object getValue(String propertyName) {
		Object returnValue = null;
		try {
		Method method = getGetters().get(propertyName);
		if (method == null)
			throw new Exception("Could not find method named: get" + propertyName);
		// The name has no prefix, so "ExcellentPrice" invokes getExcellentPrice.
		returnValue = method.invoke(this, (Object[]) null);
		} catch (Exception e){
			ExceptionUtils.printStackTrace(e);
		}
		return returnValue;
	}

	/**
	 * The setter is found by name only; if its parameter type does not accept the value, invoke
	 * throws IllegalArgumentException, which is caught here.
	 */
	public void setValue(String propertyName, Integer value) {
		try {
		Method method = getSetterMethod(propertyName);
		method.invoke(this, value);
		} catch (Exception e){
			ExceptionUtils.printStackTrace(e);
		}
	}

	public void setValue(String propertyName, boolean checked) {
		try {
		Method method = getSetterMethod(propertyName);
		method.invoke(this, checked);
		} catch (Exception e){
			ExceptionUtils.printStackTrace(e);
		}
	}

	public void setValue(String propertyName, String value) {
		try {
		Method method = getSetterMethod(propertyName);
		method.invoke(this, value);
		} catch (Exception e){
			ExceptionUtils.printStackTrace(e);
		}
	}

	@JsonIgnore
	private MethodTableGet getters;
	@JsonIgnore
	private MethodTableSet setters;

	@JsonIgnore
	public MethodTableGet getGetters() {
		if(getters == null)
			getters = new MethodTableGet(this);
		return getters;
	}

	@JsonIgnore
	public MethodTableSet getSetters() {
		if(setters == null)
			setters = new MethodTableSet(this);
		return setters;
	}

	@JsonIgnore
	private Method getSetterMethod(String propertyName) throws Exception {
		Method method = getSetters().get(propertyName);
		if (method == null)
			throw new Exception("Could not find method named: set" + propertyName);
		return method;
	}

}
