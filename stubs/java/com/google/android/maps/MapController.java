// Stand-in for Google Maps v1 (com.google.android.maps.MapController), not the real library (no
// registry serves it). Moves and zooms its MapView at once (no animation).
package com.google.android.maps;

public class MapController {
	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void animateTo(GeoPoint point) {
		setCenter(point);
	}

	public void setCenter(GeoPoint point) {
		mapView.center = point;
		mapView.invalidate();
	}

	public int setZoom(int zoomLevel) {
		mapView.zoom = Math.max(1, Math.min(MapView.MAX_ZOOM, zoomLevel));
		mapView.invalidate();
		return mapView.zoom;
	}

	/** Picks the closest zoom at which the span fits the view (a 256 px view before layout). */
	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
		int width = mapView.getWidth() > 0 ? mapView.getWidth() : 256;
		int height = mapView.getHeight() > 0 ? mapView.getHeight() : 256;
		int zoom = MapView.MAX_ZOOM;
		while (zoom > 1 && (latSpanE6 / 1E6 * MapView.pixelsPerDegree(zoom) > height
				|| lonSpanE6 / 1E6 * MapView.pixelsPerDegree(zoom) > width)) {
			--zoom;
		}
		setZoom(zoom);
	}
}
