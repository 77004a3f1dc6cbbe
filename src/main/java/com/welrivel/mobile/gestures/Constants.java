/*
 * Shared limits for the fling detectors, in pixels and pixels per second: maximum vertical drift,
 * minimum horizontal travel, minimum gap between the two, and minimum speed.
 */
package com.welrivel.mobile.gestures;

public class Constants
{
	public final static int SWIPE_MAX_VERTICAL = 100;
	public final static int SWIPE_MIN_DISTANCE = 100;
	public final static int SWIPE_MIN_DELTA = 50;
	public final static int SWIPE_THRESHOLD_VELOCITY = 200;	
}
