// Stand-in for Google Maps v1 (com.google.android.maps.MapView), not the real library (no
// registry serves it). It draws no map: a plain FrameLayout that keeps a center and a zoom, draws
// its overlays over its background and hands a tap to them, last added first.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
	static final int MAX_ZOOM = 21;

	GeoPoint center = new GeoPoint(0, 0);
	int zoom = 11;
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	private float downX, downY;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	/** Equirectangular: 256 px span the world's 360 degrees at zoom 0. */
	static double pixelsPerDegree(int zoom) {
		return 256.0 * (1 << zoom) / 360.0;
	}

	public Projection getProjection() {
		final double ppd = pixelsPerDegree(zoom);
		return new Projection() {
			public Point toPixels(GeoPoint in, Point out) {
				if (out == null) {
					out = new Point();
				}
				out.x = (int) Math.round(getWidth() / 2.0 + (in.getLongitudeE6() - center.getLongitudeE6()) / 1E6 * ppd);
				out.y = (int) Math.round(getHeight() / 2.0 - (in.getLatitudeE6() - center.getLatitudeE6()) / 1E6 * ppd);
				return out;
			}

			public GeoPoint fromPixels(int x, int y) {
				int lon = center.getLongitudeE6() + (int) Math.round((x - getWidth() / 2.0) / ppd * 1E6);
				int lat = center.getLatitudeE6() - (int) Math.round((y - getHeight() / 2.0) / ppd * 1E6);
				return new GeoPoint(lat, lon);
			}
		};
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
			overlay.draw(canvas, this, false);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				downY = event.getY();
				return true;
			case MotionEvent.ACTION_UP:
				if (Math.abs(event.getX() - downX) < 20 && Math.abs(event.getY() - downY) < 20) {
					GeoPoint p = getProjection().fromPixels((int) event.getX(), (int) event.getY());
					for (int i = overlays.size() - 1; i >= 0; --i) {
						if (overlays.get(i).onTap(p, this)) {
							return true;
						}
					}
				}
				return true;
			default:
				return true;
		}
	}
}
