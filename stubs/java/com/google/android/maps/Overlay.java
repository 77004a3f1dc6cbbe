// Stand-in for Google Maps v1 (com.google.android.maps.Overlay), not the real library (no
// registry serves it). Something drawn over a MapView that may take taps.
package com.google.android.maps;

import android.graphics.Canvas;

public abstract class Overlay {
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	public boolean onTap(GeoPoint p, MapView mapView) {
		return false;
	}
}
