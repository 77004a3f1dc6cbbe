/*
 * Holds a place (city, state, zip, DMA code, coordinates) that Jackson fills from a server
 * response, and runs one lookup of it through HttpFetchHub. A caller starts with
 * fetchAndTrackIfSuccessful and a LocationCallback, and the instance keeps that callback. With no
 * network the callback gets an error result at once. Otherwise a fresh copy from createLocation
 * goes to HttpFetchHub with this instance as IHttpFetchCallback. OnPostExecute then hands the
 * callback either the fetched sender, stamped and stored as the application's last good location,
 * or a new copy carrying the exception. Subclasses supply the URL, the copy and the tracking.
 */
package com.welrivel.mobile.Business;

import android.content.Context;
import android.util.Log;

import com.google.android.maps.GeoPoint;
import com.welrivel.mobile.ActivityHelper;
import com.welrivel.mobile.ApplicationEx;
import com.welrivel.mobile.Http.HttpFetchHub;
import com.welrivel.mobile.Http.HttpFetchParameter;
import com.welrivel.mobile.Http.IHttpFetchCallback;
import com.welrivel.mobile.Http.NotConnectedException;
import com.welrivel.mobile.Location.LocationCallback;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;
import org.joda.time.DateTime;

public abstract class Location extends HttpFetchHelper implements IHttpFetchCallback {

	@JsonProperty("City")
	private String City;
	@JsonProperty("DMACode")
	private String DMACode;
	@JsonProperty("Latitude")
	private String Latitude;
	@JsonProperty("LatitudeLast")
	private String LatitudeLast;
	@JsonProperty("Longitude")
	private String Longitude;
	@JsonProperty("LongitudeLast")
	private String LongtitudeLast;
	@JsonProperty("State")
	private String State;
	@JsonProperty("StateCode")
	private String StateCode;
	@JsonProperty("ZipCode")
	private String Zip;
	@JsonIgnore
	private LocationCallback locationCallback;
	@JsonIgnore
	private Exception exception;
	@JsonProperty("LastUpdateTime")
	private DateTime LastUpdateTime;
		
	public String getDMACode() {
		return DMACode;
	}
	public void setDMACode(String dMACode) {
		DMACode = dMACode;
	}
	public String getCity() {
		return City;
	}	
	public String getState() {
		return State;
	}
	public String getStateCode() {
		return StateCode;
	}
	
	@Override
	@JsonIgnore
	public String getUrl(String[] tokens) {
		// for overriders
		return null;
	}
	public String getZip() {
		return Zip;
	}
	public String getLatitude() {
		return Latitude;
	}
	public String getLongitude() {
		return Longitude;
	}
	public void setCity(String city) {
		City = city;
	}
	public void setState(String state) {
		State = state;
	}
	public void setStateCode(String stateCode) {
		StateCode = stateCode;
	}
	public void setZip(String zip) {
		Zip = zip;
	}
	public void setLatitude(String latitude) {
		Latitude = latitude;
	}
	public void setLongitude(String longitude) {
		Longitude = longitude;
	}
	@Override
	public String toString() { 
		// A null city, state or zip prints as "null". For example, a null state gives "City, null,
		// Zip".
		return new StringBuilder(String.valueOf(getCity())).append(", ").append(getState()).append(", ").append(getZip()).toString();
	}
	/**
	 * Only city, state and zip are checked. Coordinates and DMA code are ignored, and empty
	 * strings count as present.
	 */
	public boolean anyMissing() {
		return (City == null || State == null || Zip == null);
	}
	public void setException(Exception exception) {
		this.exception = exception;		
	}
	public Exception getException() {
		return exception;
	}
	public boolean getHasException() {
		return exception != null;
	}

	/**
	 * Tracking is not done here. OnPostExecute calls track only after a successful fetch.
	 */
	public void fetchAndTrackIfSuccessful(Context context, LocationCallback locationUpdate) {
		fetch(context, locationUpdate);
	}	

	protected void track() {
		// for overriders
	}
	
	private void fetch(Context context, LocationCallback locationUpdate) {
		Log.i("Kbb", "fetch");
		locationCallback = locationUpdate;
		// With no network the callback is called synchronously with a NotConnectedException
		// result, and no request is made.
		if (!ActivityHelper.isNetworkConnected(context)) {
			locationCallback.setLocation(createLocationWithException(new NotConnectedException()));
			return;
		}
	    fetchWithoutRetry(context);
	}
	
	private void fetchWithoutRetry(Context context) {
		Log.i("Kbb", "fetchWithoutRetry");
	    // The request is sent on a fresh copy, not on this instance, so the response fills the
	    // copy. The copy holds only the request fields its subclass copied over.
	    Location location = createLocation();
	    HttpFetchParameter httpFetchParameter = new HttpFetchParameter(location, this, context, null);
	    // With retry off, a failure reaches OnPostExecute once as an exception.
	    httpFetchParameter.setRetry(false);
	    new HttpFetchHub(httpFetchParameter);
	}
	
	//	callback
	@Override
	public void OnPostExecute(IHttpFetch sender, Exception exception) {
		// The callback is called on both the success path and the error path.
		Location location;
		if (exception == null) {
			location = (Location)sender;
			location.LastUpdateTime = new DateTime();
			// The last values take this requesting instance's Latitude and Longitude, not those
			// from the response. sameCoordinates can then compare a new fix with what was last
			// looked up.
			location.LatitudeLast = Latitude;
			location.LongtitudeLast = Longitude;
			ApplicationEx.getInstance().setLastGoodLocation(location);
			// track runs on this requesting instance, so it reports the requested values, not the
			// response values.
			track();
		} else {
			// The error copy comes from createLocation, so it keeps the request fields but has
			// none of the response fields.
			location = createLocationWithException(exception);			
		}
		locationCallback.setLocation(location);
	}
	private Location createLocationWithException(Exception exception) {
		Location location = createLocation();
		location.setException(exception);
		return location;		
	}
	public DateTime getLastUpdateTime() {
		return LastUpdateTime;
	}

	// geopoints helpers
	@JsonIgnore
	private static int convert(String coordinate) {
		// Converts degrees to the integer microdegrees GeoPoint expects, truncating toward zero.
		// For example, "12.5" gives 12500000 and "-1.25" gives -1250000. A null string throws
		// NullPointerException and non-numeric text throws NumberFormatException.
		return (int) (Double.parseDouble(coordinate) * 1E6);
	}
	@JsonIgnore
	public static int convertLatitude(String latitude) {
		return convert(latitude);
	}
	@JsonIgnore
	public static int convertLongtitude(String longtitude) {
		return convert(longtitude);
	}
	@JsonIgnore
	public GeoPoint getGeoPoint() {
		// Throws if either coordinate is null or not numeric.
		return new GeoPoint(convertLatitude(Latitude), convertLongtitude(Longitude));
	}
	@JsonIgnore
	public boolean sameCoordinates(android.location.Location location) {
		String latitude = Double.toString(location.getLatitude());		
		String longtitude = Double.toString(location.getLongitude());
		// The comparison is on text, Double.toString of the fix against the stored strings. A
		// stored "12.50" does not match a fix of 12.5, which prints as "12.5". The result is false
		// until a successful fetch has set both last values.
		return (LatitudeLast != null && LongtitudeLast != null && (latitude.equalsIgnoreCase(LatitudeLast) && longtitude.equalsIgnoreCase(LongtitudeLast))); 		
	}

	/**
	 * Must return a new instance of the subclass with its request fields copied. It is used both
	 * for the outgoing request and for error results.
	 */
	protected abstract Location createLocation();
}
