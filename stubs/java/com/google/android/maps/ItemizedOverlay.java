// Stand-in for Google Maps v1 (com.google.android.maps.ItemizedOverlay), not the real library (no
// registry serves it). Keeps the items made by createItem on populate(), draws each with the
// default marker and turns a tap on a marker into onTap(index).
package com.google.android.maps;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
	private final Drawable defaultMarker;
	private final List<Item> items = new ArrayList<Item>();

	public ItemizedOverlay(Drawable defaultMarker) {
		this.defaultMarker = defaultMarker;
	}

	/** Bounds the marker so its bottom center sits on the point. */
	protected static Drawable boundCenterBottom(Drawable marker) {
		int w = marker.getIntrinsicWidth();
		int h = marker.getIntrinsicHeight();
		marker.setBounds(-w / 2, -h, w - w / 2, 0);
		return marker;
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	protected final void populate() {
		items.clear();
		for (int i = 0; i < size(); ++i) {
			items.add(createItem(i));
		}
	}

	public final Item getItem(int position) {
		return items.get(position);
	}

	protected boolean onTap(int index) {
		return false;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		Point point = new Point();
		for (Item item : items) {
			mapView.getProjection().toPixels(item.getPoint(), point);
			canvas.save();
			canvas.translate(point.x, point.y);
			defaultMarker.draw(canvas);
			canvas.restore();
		}
	}

	/** The last drawn (topmost) marker under the tap wins. */
	@Override
	public boolean onTap(GeoPoint p, MapView mapView) {
		Point tap = mapView.getProjection().toPixels(p, null);
		Point point = new Point();
		Rect bounds = defaultMarker.getBounds();
		for (int i = items.size() - 1; i >= 0; --i) {
			mapView.getProjection().toPixels(items.get(i).getPoint(), point);
			if (bounds.contains(tap.x - point.x, tap.y - point.y)) {
				return onTap(i);
			}
		}
		return false;
	}
}
