/*
 * Sends a "GPS" category event with the given action and label, and value 0, through
 * TrackingHelper.
 */
package com.welrivel.mobile.analytics;

public class GPSAnalytics
{

	public static final String ACTION_COORDSUPDATED = "CoordinatesUpdated";
	public static final String ACTION_ZIPCODEUPDATED = "ZipCodeUpdated";

	public static void track(String action, String label)
	{
		TrackingHelper.trackEvent("GPS", action, label, 0);
	}

}
