/*
 * Looks up a place by zip code alone. The request copy carries only the zip, and a successful
 * lookup is tracked under that zip.
 */
package com.welrivel.mobile.Business;

import com.welrivel.mobile.analytics.GPSAnalytics;

import org.codehaus.jackson.annotate.JsonIgnore;

public class LocationZipcode extends Location {

	private final static String URL = "/zipcode?zipcode={0}";
	
	@Override
	@JsonIgnore
	public String getUrl(String[] tokens) {
		// The tokens argument is ignored. "{0}" becomes the zip, so zip "12345" gives
		// ".../zipcode?zipcode=12345". A null zip throws NullPointerException.
		return new StringBuilder("http://www.pricing-guide.example/iphonedata").append(URL).toString().replace("{0}", getZip());
	}

	@Override
	protected Location createLocation() {
		LocationZipcode location = new LocationZipcode();
		location.setZip(getZip());
		return location;
	}

	@Override
	public Class<?> getTheClass() {
		return LocationZipcode.class;
	}

	@Override
	protected void track() {
		GPSAnalytics.track("ZipCodeUpdated", getZip());		
	}

}
