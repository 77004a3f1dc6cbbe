/*
 * Builds the home-screen widget's remote views and pushes them through AppWidgetManager. Each
 * fetched result is compared with what SharedPreferencesWidget stored for this widget id, and a
 * changed price, photo count or review presence raises the notification count. The new data and
 * count are then saved. The header text, badge and click intent are rebuilt from preferences, and
 * the whole view is sent with updateAppWidget. The count is read once in the constructor, so each
 * instance adds onto the stored value.
 */
package com.welrivel.mobile;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.welrivel.mobile.Business.UrlHelper;
import com.welrivel.mobile.Business.Vehicle;
import com.welrivel.mobile.Business.VehiclePricing;
import com.welrivel.mobile.Http.ImageLoader;
import com.welrivel.mobile.views.WidgetViewHolder;

public class RemoteViewsWidget extends RemoteViews {
	private ImageLoader imageLoader;
	private final Context context;
	private final AppWidgetManager appWidgetManager;
	private final int appWidgetId;
	private final WidgetProviderWhatsMyCarWorth.UpdateService updateService;
	/**
	 * Loaded from preferences in the constructor and only ever increased in this class; nothing
	 * here resets it.
	 */
	private int notificationCount;

	public RemoteViewsWidget(Context context, int appWidgetId, WidgetProviderWhatsMyCarWorth.UpdateService updateService) {
		super(context.getPackageName(), R.layout.widget);
		this.appWidgetManager = AppWidgetManager.getInstance(context);

		this.context = context;
		this.appWidgetId = appWidgetId;
		this.updateService = updateService;
		this.imageLoader = new ImageLoader(context, "ImagesHub");
		SharedPreferencesWidget sharedPreferencesWidget = new SharedPreferencesWidget(context, appWidgetId);
		this.notificationCount = sharedPreferencesWidget.getNotificationCount();
	}
			
	public void onFetchedUpdateView(int vehicleId, VehiclePricing vehiclePriceNew, String mileage, String condition) {

		SharedPreferencesWidget sharedPreferencesWidget = new SharedPreferencesWidget(this.context, this.appWidgetId);

		// First check if this is a price difference
		VehiclePricing vehiclePriceOld = sharedPreferencesWidget.getVehiclePricing();
		// Both prices use the private-party type so the comparison is like for like.
		vehiclePriceNew.setTypeOfPrice(VehiclePricing.TYPE_PP);
		// With no saved pricing, as on a widget's first fetch, nothing is compared and the count
		// stays as it was.
		if (vehiclePriceOld != null) {
			Log.i("Kbb", "OLD PRICE = " + vehiclePriceOld.getMsrp());
			
			vehiclePriceOld.setTypeOfPrice(VehiclePricing.TYPE_PP);
			// Any difference in the price for this condition adds exactly one notification,
			// however large the change.
			if (!vehiclePriceOld.getPrice(condition).equals(vehiclePriceNew.getPrice(condition))) {
				this.notificationCount++;
			}
		}

		// A failed save is only logged; the header below is still redrawn from whatever the
		// preferences then hold.
		try {
			sharedPreferencesWidget.saveVehiclePricing(vehiclePriceNew);
			sharedPreferencesWidget.setNotificationCount(this.notificationCount);
		} catch(Exception e) {
			Log.i("Kbb", "Exception saving vehicle pricing");
			e.printStackTrace();
		}
		
		// The header reads name, price and condition back from preferences, not from
		// vehiclePriceNew, so it reflects what was saved.
		updateHeader(sharedPreferencesWidget);
		handleClickToHub();

		appWidgetManager.updateAppWidget(appWidgetId, this);
	}

	public void onFetchedUpdateViewVehicleImage(int vehicleId, Context context, Vehicle vehicle) {
		
		SharedPreferencesWidget sharedPreferencesWidget = new SharedPreferencesWidget(context, this.appWidgetId);
		Vehicle vehicleOld = sharedPreferencesWidget.getVehicle();

		if (vehicleOld != null) {
			Log.i("Kbb", String.format("old count %d, new count %d", vehicleOld.getPhotos().size(), vehicle.getPhotos().size()));
		
			// Photo count and review presence are checked separately, so one fetch can add up to
			// two notifications. Only whether a review exists matters, not its content.
			if (vehicleOld.getPhotos().size() != vehicle.getPhotos().size()) {
				Log.i("Kbb", "Photo count difference found");
				this.notificationCount++;
			}

			if ((vehicleOld.getReview() == null ? 1 : 0) != (vehicle.getReview() == null ? 1 : 0)) {
				Log.i("Kbb", "KBB review difference found");
				this.notificationCount++;
			}
		}
		
		// Update the vehicle image; a vehicle without photos has none to show.
		String url = vehicle.getPhotos().isEmpty() ? null : vehicle.getPhotos().get(0).getImageUrlFullyQualified(UrlHelper.LargeTokens);
		Log.i("Kbb", "UPDATING Vehicle Image URL: " + url);

		WidgetViewHolder viewHolder = new WidgetViewHolder();
		viewHolder.set(this, R.id.imageVehicleThumbnail, R.id.imageVehicleProgress);
		viewHolder.imageVehicle.setTag(url);
		// A null or empty URL skips loading. If DisplayImage returns false the image is not ready
		// yet, so another update is scheduled for this widget.
		if (validateFileName(url)) {
			boolean loaded = imageLoader.DisplayImage(url, viewHolder);
			if (!loaded) {
				Log.i("Kbb", "Vehicle image will be loaded by the queue");
				WidgetHelper.scheduleUpdate(this.updateService, this.appWidgetId);
			}
		} else
			Log.i("Kbb", "Error updating the vehicle image");

		// save the new values
		try {
			sharedPreferencesWidget.saveVehicle(vehicle);
			sharedPreferencesWidget.setNotificationCount(notificationCount);
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		updateHeader(sharedPreferencesWidget);
		handleClickToHub();

		appWidgetManager.updateAppWidget(appWidgetId, this);
	}

	private void updateHeader(SharedPreferencesWidget preferences) {
		setTextViewText(R.id.TextViewVehicleName, preferences.getVehicleName());
		// ".00" is removed wherever it appears, e.g. "$12,500.00" shows as "$12,500".
		setTextViewText(R.id.TextViewPrice, preferences.getMyPrice().replace(".00", ""));
		String condition = preferences.getCondition();
		// Only "VeryGood" is reworded; other conditions are shown as stored.
		if (condition.equals("VeryGood"))
			condition = "Very Good";
		setTextViewText(R.id.TextViewCondition, String.format("Condition: %s", condition));

		if (notificationCount > 0) {
			// Counts above 9 show as "+" (12 gives "+", 7 gives "7"). A count of zero hides the
			// badge with INVISIBLE, which keeps its layout space.
			setTextViewText(R.id.notificationCount, notificationCount > 9 ? "+" : Integer.toString(notificationCount));
			setViewVisibility(R.id.notificationBadge, View.VISIBLE);
		} else {
			setViewVisibility(R.id.notificationBadge, View.INVISIBLE);
		}
	}

	private boolean validateFileName(String file) {
		return file != null && file.length() > 0;
	}

	private void handleClickToHub() {
		// Clicking the button opens widget hub
		SharedPreferencesWidget sharedPreferencesWidget = new SharedPreferencesWidget(this.context, this.appWidgetId);
		String file = sharedPreferencesWidget.getFile();
		
		// Without a stored file name, this update attaches no click handler to the center button.
		if (validateFileName(file)) {
			Intent i = new Intent(this.context, WidgetProviderWhatsMyCarWorth.class);
			i.setAction("com.welrivel.mobile.WidgetProviderWhatsMyCarWorth.CLICK");
			i.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, this.appWidgetId);
			// The per-widget data URI keeps intents for different widget ids distinct. Without it,
			// request code 0 with FLAG_UPDATE_CURRENT would make every widget share one
			// PendingIntent and overwrite its extras.
			Uri data = Uri.withAppendedPath(Uri.parse("whats_my_cars_value_widget" + "://widget/id/"), String.valueOf(this.appWidgetId));
			i.setData(data);
			i.putExtra("WIDGET_FILE", file);
			i.putExtra("MILEAGE", sharedPreferencesWidget.calculateMileage());
			i.putExtra("SELECTION_HISTORY", sharedPreferencesWidget.getSelectionHistory());
	
			PendingIntent pi = PendingIntent.getBroadcast(this.context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
	
			setOnClickPendingIntent(R.id.LinearLayoutButtonCenter, pi);
		}
	}	

	/**
	 * Redraws the header and click target from stored preferences without fetching or changing the
	 * count; the action argument is not used.
	 */
	public void updatePrices(String action) {
		SharedPreferencesWidget sharedPreferencesWidget = new SharedPreferencesWidget(this.context, this.appWidgetId);
		updateHeader(sharedPreferencesWidget);
		handleClickToHub();
		appWidgetManager.updateAppWidget(appWidgetId, this);
	}
}
