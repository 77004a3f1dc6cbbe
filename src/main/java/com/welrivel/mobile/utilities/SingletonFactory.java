package com.welrivel.mobile.utilities;

import java.util.HashMap;

/**
 * Caches one instance per Class for the life of the process.
 */
public class SingletonFactory {
	private static HashMap<Class<?>, Object> instances = new HashMap<Class<?>, Object>();
		
	private SingletonFactory()
	{
		//private on purpose
	}
	
	/**
	 * Gets the shared instance of a class, creating and caching it on first use.
	 * 
	 * @return the cached or newly created instance of the class
	 * @throws InstantiationException, IllegalAccessException 
	 */
	@SuppressWarnings("unchecked")
	public static final <T> T getInstance(Class<T> classTemplate) throws InstantiationException, IllegalAccessException {
		T returnValue = (T) instances.get(classTemplate);
		if(returnValue==null) {
			// Needs an accessible no-argument constructor. Otherwise the exception propagates and
			// nothing is cached.
			returnValue = classTemplate.newInstance();
			instances.put(classTemplate, returnValue);
		}
		return returnValue;
	}
	
	/**
	 * Logs any creation failure and returns null instead of throwing.
	 */
	public static final <T> T tryGetInstance(Class<T> classTemplate) {
		T returnValue;
		try 
		{
			returnValue = getInstance(classTemplate);
		} 
		catch(Exception e)
		{
			ExceptionUtils.printStackTrace(e);
			returnValue = null;
		}
		return returnValue;
	}
}
