// Stand-in for Google Maps v1 (com.google.android.maps.OverlayItem), not the real library (no
// registry serves it). One marker of an ItemizedOverlay.
package com.google.android.maps;

public class OverlayItem {
	protected final GeoPoint mPoint;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.mPoint = point;
	}

	public GeoPoint getPoint() {
		return mPoint;
	}
}
