/*
 * Offers persist and clear hooks for an advertising category, but both bodies are empty, so the
 * calls have no effect.
 */
package com.welrivel.mobile.Business;

public class VehicleCategory
{
	public static void persist(IAdvertisingCategory ac)
	{
	}

	public static void clear()
	{
	}
}
