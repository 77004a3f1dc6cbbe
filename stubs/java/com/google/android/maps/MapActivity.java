// Stand-in for Google Maps v1 (com.google.android.maps.MapActivity), not the real library (no
// registry serves it). A plain Activity; a MapView is meant to live in one.
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {
	protected abstract boolean isRouteDisplayed();
}
