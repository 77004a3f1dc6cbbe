/*
 * Resolves the user's location and delivers it through one LocationCallback, choosing between
 * device coordinates and a manually entered zip code according to SettingsUtil. Before any lookup
 * it compares against the last good location held by ApplicationEx, and hands that back unchanged
 * when it still matches or is recent enough. New lookups are passed to LocationCoordinates or
 * LocationZipcode together with the same context and callback. Failures reach the callback as a
 * Location object carrying an exception, not as a thrown error.
 */
package com.welrivel.mobile.Location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.welrivel.mobile.ApplicationEx;
import com.welrivel.mobile.Business.LocationCoordinates;
import com.welrivel.mobile.Business.LocationZipcode;
import com.welrivel.mobile.utilities.SettingsUtil;

import org.joda.time.DateTime;

public class LocationHelper {

    private final Context context;
    private LocationCallback locationCallback;
    private LocationManager manager;
    private SettingsUtil settingsUtil;

    public LocationHelper(Context context, LocationCallback locationCallback) {
        this.context = context;
        this.locationCallback = locationCallback;
        this.manager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
        this.settingsUtil = new SettingsUtil(context);
    }

    private void fetchLocation(Location location) {
        final double latitude = location.getLatitude();
        final double longitude = location.getLongitude();

        final com.welrivel.mobile.Business.LocationCoordinates locationCoordinates = new LocationCoordinates();
        // Coordinates travel as text; for example 40.5 becomes "40.5" through Double.toString.
        locationCoordinates.setLatitude(Double.toString(latitude));
        locationCoordinates.setLongitude(Double.toString(longitude));
        locationCoordinates.fetchAndTrackIfSuccessful(this.context, this.locationCallback);
    }

    private void fetchLocation(final String zipcode) {
        Log.i("ExampleApp", "entry fetchLocation");
        final com.welrivel.mobile.Business.LocationZipcode locationZipcode = new LocationZipcode();
        locationZipcode.setZip(zipcode);
        locationZipcode.fetchAndTrackIfSuccessful(this.context, this.locationCallback);
        Log.i("ExampleApp", "exit fetchLocation");
    }

    private void fetchLocation() {
        final boolean useCurrentLocation = this.settingsUtil.getUseCurrentLocation();
        if (useCurrentLocation) {
            fetchUsingCurrentLocation();
        }
        else {
            fetchUsingManuallyEnteredZip(this.settingsUtil.getZipcode());
        }
    }

    public void fetchLocationElseLastGood(int numMinutes) {

        // Fetch location only if last-known-good location does not exist or was fetched more than the specified number of minutes ago
        final com.welrivel.mobile.Business.Location persistedLocation = ApplicationEx.getInstance().getLastGoodLocation();
        // With numMinutes 30 and a last update at 10:00, a call at 10:20 returns the cached
        // location, while a call at 10:30 or later fetches again. A missing location or a missing
        // timestamp always forces a fetch.
        if (persistedLocation == null || persistedLocation.getLastUpdateTime() == null || !isNotYetTimeToUpdate(numMinutes, persistedLocation)) {
            fetchLocation();
        }
        else {
            notifyLocationUpdated(persistedLocation);
        }
    }

    private boolean isNotYetTimeToUpdate(int numMinutes, com.welrivel.mobile.Business.Location persistedLocation) {

        final DateTime now = new DateTime();
        final DateTime lastUpdate = persistedLocation.getLastUpdateTime();

        // The comparison is strict, so at exactly lastUpdate plus numMinutes this returns false.
        // With numMinutes 0 or less it is false unless lastUpdate lies in the future.
        return (now.isBefore(lastUpdate.plusMinutes(numMinutes)));
    }

    private void notifyLocationUpdated(com.welrivel.mobile.Business.Location persistedLocation) {
        // When the helper was built with a null callback, results are dropped without a log line.
        if (this.locationCallback != null) {
            Log.i("ExampleApp", "notifyLocationUpdated");
            this.locationCallback.setLocation(persistedLocation);
        }
    }

    private Location getLocationCoordinates(LocationManager manager, String provider) {
        Location location = null;
        LocationProvider locationProvider = manager.getProvider(provider);
        if (locationProvider != null) {
            // Only the stored last fix is read and no new fix is requested, so this can return
            // null even when the provider exists.
            location = manager.getLastKnownLocation(provider);
        }
        return location;
    }

    public void fetchUsingCurrentLocation() {
        if (ActivityCompat.checkSelfPermission(this.context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            Log.d("Location_Permission","granted");
            // GPS is tried first, and the network provider only when GPS gives no location.
            Location location = getLocationCoordinates(manager, LocationManager.GPS_PROVIDER);

            if (location == null) {
                location = getLocationCoordinates(manager, LocationManager.NETWORK_PROVIDER);
            }
            if (location != null) {
                final com.welrivel.mobile.Business.Location lastLocation = ApplicationEx.getInstance().getLastGoodLocation();
                // Identical coordinates reuse the stored location and skip the lookup.
                if (lastLocation != null && lastLocation.sameCoordinates(location)) {
                    notifyLocationUpdated(lastLocation);
                }
                else {
                    fetchLocation(location);
                }
                return;
            }
        } else {
            Log.d("Location_Permission","No-granted");
        }

        // Reached when permission is missing or neither provider has a last fix; the callback gets
        // a coordinates object holding a bare exception.
        final com.welrivel.mobile.Business.LocationCoordinates locationWithException = new LocationCoordinates();
        locationWithException.setException(new Exception());
        notifyLocationUpdated(locationWithException);
    }

    public void fetchUsingManuallyEnteredZip(final String zipcode) {

        Log.i("ExampleApp", "entry fetchUsingManuallyEnteredZip (" + zipcode + ")");
        // A null or empty zip is reported as a failure, the same way as a missing device location.
        if (zipcode == null || zipcode.length() == 0) {
            Log.i("ExampleApp", "block 1");
            final com.welrivel.mobile.Business.LocationZipcode locationWithException = new LocationZipcode();
            locationWithException.setException(new Exception());
            notifyLocationUpdated(locationWithException);
        }
        else {
            final com.welrivel.mobile.Business.Location lastLocation = ApplicationEx.getInstance().getLastGoodLocation();
            // The zip comparison ignores case, and a match returns the stored location without a
            // lookup.
            if (lastLocation != null && zipcode.equalsIgnoreCase(lastLocation.getZip())) {
                Log.i("ExampleApp", "block 2");
                notifyLocationUpdated(lastLocation);
            }
            else {
                Log.i("ExampleApp", "exit fetchUsingManuallyEnteredZip");
                fetchLocation(zipcode);
            }
        }
    }

}
