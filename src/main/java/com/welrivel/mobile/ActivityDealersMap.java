package com.welrivel.mobile;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.welrivel.mobile.Business.Dealer;
import com.welrivel.mobile.Business.Dealers;
import com.welrivel.mobile.Business.Location;
import com.welrivel.mobile.utilities.SettingsUtil;
import com.welrivel.mobile.views.map.DealerMapDialog;
import com.welrivel.mobile.views.map.MyLocationOverlayOnDealersMap;
import com.welrivel.mobile.views.map.OverlayItemDealer;

/**
 * The Map tab of the dealer results: a marker for each dealer shown (a tap opens DealerMapDialog)
 * and the user's place, the device's fix when the current location is in use, else the point of
 * the zip code.
 */
public class ActivityDealersMap extends MapActivity {

	private MapView mapView;
	private MyLocationOverlayOnDealersMap myLocationOverlay;
	private boolean useCurrentLocation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dealersmap);

		mapView = (MapView) findViewById(R.id.MapViewDealers);
		myLocationOverlay = new MyLocationOverlayOnDealersMap(this, mapView);
		useCurrentLocation = new SettingsUtil(this).getUseCurrentLocation();

		Location location = ApplicationEx.getInstance().getLastGoodLocation();
		// Null after an alert when the dealers did not come with the intent.
		Dealers dealers = ActivityHelper.getDealersFromIntent(this);
		if (dealers != null) {
			DealersOverlay dealersOverlay = new DealersOverlay(getResources().getDrawable(R.drawable.dealerpin), dealers);
			mapView.getOverlays().add(dealersOverlay);
			// Twice the farthest dealer's distance from the user's place, so all fit around it at the center.
			GeoPoint user = location != null ? location.getGeoPoint() : null;
			int latSpan = 0, lonSpan = 0;
			for (int i = 0; user != null && i < dealersOverlay.size(); i++) {
				GeoPoint point = dealersOverlay.getItem(i).getPoint();
				latSpan = Math.max(latSpan, 2 * Math.abs(point.getLatitudeE6() - user.getLatitudeE6()));
				lonSpan = Math.max(lonSpan, 2 * Math.abs(point.getLongitudeE6() - user.getLongitudeE6()));
			}
			mapView.getController().zoomToSpan(latSpan, lonSpan);
		}
		mapView.getOverlays().add(myLocationOverlay);

		if (useCurrentLocation) {
			// The last good location holds the map until the device's first fix.
			if (location != null) {
				myLocationOverlay.locate(mapView, location);
			}
			myLocationOverlay.animateToMe(mapView);
		} else if (location != null) {
			myLocationOverlay.animateToZipcodeLatitude(mapView, location.getGeoPoint());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (useCurrentLocation) {
			myLocationOverlay.enableMyLocation();
		}
	}

	@Override
	protected void onPause() {
		myLocationOverlay.disableMyLocation();
		super.onPause();
	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	/**
	 * One OverlayItemDealer for each dealer shown.
	 */
	private class DealersOverlay extends ItemizedOverlay<OverlayItemDealer> {

		private final Dealers dealers;

		DealersOverlay(Drawable marker, Dealers dealers) {
			super(boundCenterBottom(marker));
			this.dealers = dealers;
			populate();
		}

		@Override
		protected OverlayItemDealer createItem(int i) {
			Dealer dealer = dealers.get(i);
			GeoPoint geoPoint = new GeoPoint(Location.convertLatitude(dealer.getLatitude()),
					Location.convertLongtitude(dealer.getLongitude()));
			return new OverlayItemDealer(geoPoint, dealer);
		}

		@Override
		public int size() {
			return dealers.numberOfDealersToShow();
		}

		@Override
		protected boolean onTap(int index) {
			new DealerMapDialog(ActivityDealersMap.this, getItem(index).getDealer()).show();
			return true;
		}
	}
}
