/*
 * Looks up a place by latitude and longitude. The URL, the request copy and the success tracking
 * all carry this instance's coordinate pair.
 */
package com.welrivel.mobile.Business;

import com.welrivel.mobile.analytics.GPSAnalytics;

import org.codehaus.jackson.annotate.JsonIgnore;

public class LocationCoordinates extends Location {

	private final static String URL = "/zipcode?latitude={0}&longitude={1}";

	@Override
	@JsonIgnore
	public String getUrl(String[] tokens) {
		// The tokens argument is ignored, and the placeholders are replaced as plain text.
		// Latitude "12.5" and longitude "-3.25" give ".../zipcode?latitude=12.5&longitude=-3.25".
		// A null coordinate makes replace throw NullPointerException.
		return new StringBuilder("http://www.pricing-guide.example/iphonedata").append(URL).toString().replace("{0}", getLatitude()).replace("{1}", getLongitude());
	}

	@Override
	protected Location createLocation() {
		LocationCoordinates location = new LocationCoordinates();
		location.setLatitude(getLatitude());
		location.setLongitude(getLongitude());
		return location;
	}

	@Override
	public Class<?> getTheClass() {
		return LocationCoordinates.class;
	}

	@Override
	protected void track() {
		// The analytics label is the two coordinates joined by a space.
		GPSAnalytics.track("CoordinatesUpdated",
						   new StringBuilder(String.valueOf(getLatitude())).append(" ").append(getLongitude()).toString());
	}

}
