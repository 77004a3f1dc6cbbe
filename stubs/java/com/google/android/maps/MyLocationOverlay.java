// Stand-in for Google Maps v1 (com.google.android.maps.MyLocationOverlay), not the real library
// (no registry serves it). Follows the device's location through LocationManager while enabled,
// runs the first-fix runnables once a fix is known and draws a dot at the location. It has no
// compass.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

public class MyLocationOverlay extends Overlay implements LocationListener {
	private final Context context;
	private final MapView mapView;
	private final List<Runnable> firstFixRunnables = new ArrayList<Runnable>();
	private Location lastFix;
	private boolean myLocationEnabled;

	public MyLocationOverlay(Context context, MapView mapView) {
		this.context = context;
		this.mapView = mapView;
	}

	public boolean enableCompass() {
		return true;
	}

	/** Takes the last known fix at once, then listens to every enabled provider. */
	public boolean enableMyLocation() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		myLocationEnabled = false;
		for (String provider : manager.getProviders(true)) {
			try {
				Location known = manager.getLastKnownLocation(provider);
				if (known != null && lastFix == null) {
					onLocationChanged(known);
				}
				manager.requestLocationUpdates(provider, 0, 0, this);
				myLocationEnabled = true;
			} catch (SecurityException e) {
				// no permission for this provider
			}
		}
		return myLocationEnabled;
	}

	public void disableMyLocation() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		manager.removeUpdates(this);
		myLocationEnabled = false;
	}

	public GeoPoint getMyLocation() {
		return lastFix == null ? null
				: new GeoPoint((int) (lastFix.getLatitude() * 1E6), (int) (lastFix.getLongitude() * 1E6));
	}

	/** Runs the runnable now when a fix is known, else on the first fix. */
	public boolean runOnFirstFix(Runnable runnable) {
		if (lastFix != null) {
			runnable.run();
			return true;
		}
		firstFixRunnables.add(runnable);
		return false;
	}

	public void onLocationChanged(Location location) {
		lastFix = location;
		List<Runnable> runnables = new ArrayList<Runnable>(firstFixRunnables);
		firstFixRunnables.clear();
		for (Runnable runnable : runnables) {
			runnable.run();
		}
		mapView.postInvalidate();
	}

	public void onProviderDisabled(String provider) {
	}

	public void onProviderEnabled(String provider) {
	}

	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		GeoPoint myLocation = getMyLocation();
		drawMyLocation(canvas, mapView, lastFix, myLocation, SystemClock.uptimeMillis());
	}

	/** A blue dot at myLocation; nothing when it is null. */
	protected void drawMyLocation(Canvas canvas, MapView mapView, Location lastFix, GeoPoint myLocation, long when) {
		if (myLocation == null) {
			return;
		}
		Point point = mapView.getProjection().toPixels(myLocation, null);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		canvas.drawCircle(point.x, point.y, 10, paint);
		paint.setColor(Color.rgb(0x22, 0x66, 0xDD));
		canvas.drawCircle(point.x, point.y, 7, paint);
	}
}
