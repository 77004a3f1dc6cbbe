/*
 * Maps each public method of the DataBinding's runtime class, inherited ones included through
 * getMethods, to its name with the prefix removed.
 */
package com.welrivel.mobile.DataBinding;

import java.lang.reflect.Method;
import java.util.HashMap;

public abstract class MethodTable extends HashMap<String, Method> {

	private static final long serialVersionUID = 8302480306003113808L;

	public MethodTable(DataBinding dataBinding) {
		Method[] methods = dataBinding.getClass().getMethods();
		String methodPrefix = getMethodPrefix();
		for (Method method : methods) {
			String name = method.getName();
			if (name.startsWith(methodPrefix))
				this.put(name.substring(methodPrefix.length()), method);
		}
	}

	protected abstract String getMethodPrefix();
}
