// Stand-in for Google Maps v1 (com.google.android.maps.Projection), not the real library (no
// registry serves it). Converts between points and the MapView's pixels.
package com.google.android.maps;

import android.graphics.Point;

public interface Projection {
	Point toPixels(GeoPoint in, Point out);

	GeoPoint fromPixels(int x, int y);
}
