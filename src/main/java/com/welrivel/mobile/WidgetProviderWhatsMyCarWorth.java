/*
 * Runs a home-screen widget that shows vehicle pricing; onUpdate starts UpdateService with the
 * widget ids. The service waits for a location, then for each widget reads its saved vehicle,
 * mileage, selection history and condition. It starts an options-price fetch and a vehicle fetch
 * per widget and stops once remove() has emptied its pending list. Deleting a widget drops its
 * preferences and cancels its update alarm, and a click clears its notification count, refreshes
 * prices and opens ActivityUsedCarHub; every other action goes to the default AppWidgetProvider
 * handling.
 */
package com.welrivel.mobile;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

import com.welrivel.mobile.Business.Location;
import com.welrivel.mobile.Business.LocationZipcode;
import com.welrivel.mobile.Business.Vehicle;
import com.welrivel.mobile.Http.ConnectionManager;
import com.welrivel.mobile.Http.HttpFetchParameter;
import com.welrivel.mobile.Location.LocationCallback;
import com.welrivel.mobile.Location.LocationHelper;
import com.welrivel.mobile.analytics.TrackingHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class WidgetProviderWhatsMyCarWorth extends AppWidgetProvider {
    public static final String URI_SCHEME = "whats_my_cars_value_widget";
    public static final String PAGE_NAME = "WidgetProviderWhatsMyCarWorth";
    public static final String ACTION_APPWIDGET_CLICK = "com.welrivel.mobile.WidgetProviderWhatsMyCarWorth.CLICK";
    public static final String ACTION_APPWIDGET_CLICK_LEFT = "com.welrivel.mobile.WidgetProviderWhatsMyCarWorth.CLICKLEFT";
    public static final String ACTION_APPWIDGET_CLICK_RIGHT = "com.welrivel.mobile.WidgetProviderWhatsMyCarWorth.CLICKRIGHT";

    /**
     * Sends the same page name under both keys of the tracking map.
     */
    private void trackPage() {
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("pageName", PAGE_NAME);
        param.put("2", PAGE_NAME);

        TrackingHelper.trackPage(param);
    }

    @Override
	public void onEnabled(Context context) {
        Log.i("Kbb", "onEnabled()");
        trackPage();
    	super.onEnabled(context);
	}

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Log.d("Kbb", "onUpdate(): ");
        trackPage();

        // One service start per update pass, carrying all the ids so the service handles every
        // widget in the batch.
        Intent updateService = new Intent(context, UpdateService.class);
         updateService.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
         context.startService(updateService);
    }
    
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
    	Log.d("Kbb", "onDelete()");
    	// Each widget is handled in its own try, so a failure for one does not stop cleanup of the
    	// rest.
    	for(int appWidgetId: appWidgetIds ) {
        	try {
				SharedPreferencesWidget sprefsWidget = new SharedPreferencesWidget(context, appWidgetId);
				sprefsWidget.deletePrefs();
								
				// PendingIntent matching ignores extras, so the intent is rebuilt with the update
				// action and this widget's data URI. The data URI is what singles out this
				// widget's alarm for cancel.
				Intent intent = new Intent();
				intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
				intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
				intent.setData(Uri.withAppendedPath(Uri.parse(URI_SCHEME + "://widget/id/"), String.valueOf(appWidgetId)));
				PendingIntent newPending = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT); 
				AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
				alarms.cancel(newPending);
			}
			catch(Exception ex) { ex.printStackTrace(); }
    	}
    	super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    	String action = intent.getAction();
    	Log.d("Kbb", "OnReceive:Action: " + action);
 
   		// A deleted broadcast is passed to onDeleted with the single id taken from the intent, and
   		// an invalid id is ignored.
   		if (AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(action)) {
   			final int appWidgetId = getAppWidgetId(intent);
			if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
				onDeleted(context, new int[]{ appWidgetId });
			}  		   			
        }
   		else if (ACTION_APPWIDGET_CLICK.equals(action)) {
   			final int appWidgetId = getAppWidgetId(intent);
   			if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
				//remove all notifications
   				SharedPreferencesWidget sprefsWidget = new SharedPreferencesWidget(context, appWidgetId);
				// Opening the widget clears its notification count before the prices are redrawn.
				sprefsWidget.setNotificationCount(0);

				RemoteViewsWidget remoteViewsWidget = new RemoteViewsWidget(context, appWidgetId, new UpdateService().getService());
				remoteViewsWidget.updatePrices(action);

				final String file = intent.getStringExtra("WIDGET_FILE");
				// Mileage falls back to 0 when the extra is absent, and the file and history
				// strings are passed on as they are, even when null.
				final int mileage = intent.getIntExtra("MILEAGE", 0);
				final String selectionHistory = intent.getStringExtra("SELECTION_HISTORY");

				// Open the used car hub
				Intent intentUsedCarHub = new Intent(context, com.welrivel.mobile.ActivityUsedCarHub.class);
				intentUsedCarHub.putExtra("WIDGET_FILE", file);
				intentUsedCarHub.putExtra("MILEAGE", mileage);
				intentUsedCarHub.putExtra("SELECTION_HISTORY", selectionHistory);
				// Per-widget data URI keeps the intent distinct for each widget
				intentUsedCarHub.setData(Uri.withAppendedPath(Uri.parse(URI_SCHEME + "://widget/id/"), String.valueOf(appWidgetId)));
   				// Uses request code 0 and no flags, and the activity is launched at once through
   				// send().
   				PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intentUsedCarHub, 0);

				try {
					pendingIntent.send();
				} catch (PendingIntent.CanceledException e) {
					e.printStackTrace();
				}
			}
		}
 	  	else{
	  		super.onReceive(context, intent);
	    }
	}
    
	private int getAppWidgetId(Intent intent) {
		// Yields INVALID_APPWIDGET_ID when the extras bundle lacks the widget id.
		return intent.getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
	}

    /**
     * Started once per update pass. It waits for a location, then starts two fetches per widget
     * and stops itself once remove() has emptied listIdsBeingUpdated, or at once when it has
     * nothing to fetch.
     */
    public static class UpdateService extends Service implements LocationCallback {
        /**
         * Set in onStart and read later by setLocation when the location callback arrives.
         */
        private int[] appWidgetIds;
        /**
         * Holds one entry per widget whose options-price fetch started. remove() takes entries out
         * and stops the service once none remain.
         */
        private ArrayList<Integer> listIdsBeingUpdated;

        public UpdateService getService() { return this;}

		@Override
    	public void onStart(Intent intent, int startId) {
            Log.d("Kbb", "Update Service: onStart()");
    		final ConnectionManager cm = ConnectionManager.getInstance();
    		cm.start();
    		// The intent can be null when the system restarts the service; then no widget is
    		// processed and the service stops.
    		if (intent != null && intent.hasExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)) {
	            appWidgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
	            // An empty id array leaves nothing to fetch, so the service stops instead of
	            // waiting for a location.
	            if (appWidgetIds.length > 0) {
	                listIdsBeingUpdated = new ArrayList<Integer>();

	                final LocationHelper locationHelper = new LocationHelper(this, this);
	                //NOTE: callback is invoked when Location is available
	                locationHelper.fetchLocationElseLastGood(15);
	            }
	            else stopSelf();
	        }
	        else stopSelf();
		}

		@Override
		public IBinder onBind(Intent intent) {
			return null;
		}

        /**
         * Skips the widget when vehicleId is negative or zip is null or empty, and the id is then
         * not added to listIdsBeingUpdated. Otherwise both fetches get the same args, vehicle id
         * then zip, and have retries turned off.
         */
        private void fetchOptionsPrice(final Context context, final AppWidgetManager appWidgetManager, final int appWidgetId, final int vehicleId, int mileage, final String selectionHistory, final String zip, final String condition) {
            if (vehicleId < 0) {
                Log.d("Kbb", "fetchOptionsPrice returned, vehicleId negative. appWidgetId:" + Integer.toString(appWidgetId));
                return;
            }
            else if(zip == null || zip.length() == 0) {
                Log.d("Kbb", "fetchOptionsPrice returned, zip not avaialble. appWidgetId:" + Integer.toString(appWidgetId));
                return;
            }

            Log.d("Kbb", "fetchOptionsPrice appWidgetId:" + Integer.toString(appWidgetId));

            final OptionsPriceWidget optionsPrice = new OptionsPriceWidget(vehicleId, zip, mileage, condition, selectionHistory);
	        final String[] args = new String[] { Integer.toString(vehicleId), zip };
            final HttpFetchOptionsPriceWidget fetcher = new HttpFetchOptionsPriceWidget(this, appWidgetId);
            HttpFetchParameter httpFetchParameter = new HttpFetchParameter(optionsPrice, fetcher, context, null, args);
            httpFetchParameter.setRetry(false);
            // Only this fetch adds the id, and it is added before execute so that a callback
            // calling remove() finds it in the list.
            listIdsBeingUpdated.add(appWidgetId); //list of widgets currently being updated
	        fetcher.execute(httpFetchParameter, context);

            //fetch vehicle
            final Vehicle v = new Vehicle();
            final HttpFetchVehicleWidget vFetcher = new HttpFetchVehicleWidget(this, appWidgetId); //passing reference to this service to allow service to terminate when all fetch callbacks are done
            HttpFetchParameter httpVFetchParameter = new HttpFetchParameter(v, vFetcher, context, null, args);
            httpVFetchParameter.setRetry(false);
            vFetcher.execute(httpVFetchParameter, context);
    	}

        public void remove(int appWidgetId) {
            // Integer.valueOf selects the remove(Object) overload, so the first matching id is
            // removed rather than the element at index appWidgetId.
            listIdsBeingUpdated.remove(Integer.valueOf(appWidgetId));
            if (listIdsBeingUpdated.size() == 0) {
                //when all fetches are done, we stop the service
                Log.i("Kbb", "Stopping UpdateService()");
                stopSelf();
            }
        }

        @Override
        public void setLocation(Location location) {
            // A missing or failed location is replaced by a LocationZipcode with a fixed zip, so
            // the widgets are still processed.
            if (location == null || location.getHasException()) {
                Log.d("Kbb", "Location reset!");
                location = new LocationZipcode();
                location.setZip("00000");
            }

            if (location != null && !location.getHasException()) {
                // Every widget uses the zip of this one location, and the rest of each widget's
                // inputs come from its own preferences.
                for(int appWidgetId: appWidgetIds) {
                    Log.d("Kbb", "Processing appWidgetId:" + Integer.toString(appWidgetId));
                    SharedPreferencesWidget sprefsWidget = new SharedPreferencesWidget(this, appWidgetId);
                    int currentMileage = sprefsWidget.calculateMileage();
                    int vehicleId = sprefsWidget.getVehicleId();
                    String selectionHistory = sprefsWidget.getSelectionHistory();
                    String condition = sprefsWidget.getCondition();
                    String zip = location.getZip();
                    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
                    fetchOptionsPrice(this, appWidgetManager, appWidgetId, vehicleId, currentMileage, selectionHistory, zip, condition);
                }
                // No widget started a fetch, so no remove() will stop the service.
                if (listIdsBeingUpdated.isEmpty())
                    stopSelf();
            }
            else {
                Log.d("Kbb", "Don't have location");
                // Without a usable location, each widget gets its next update scheduled instead of
                // a fetch.
                for(int appWidgetId: appWidgetIds) {
                    WidgetHelper.scheduleUpdate(this, appWidgetId);
                }
            }
        }
    }
}
