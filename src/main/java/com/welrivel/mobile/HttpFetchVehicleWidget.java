/*
 * Fetches a vehicle record for one widget and refreshes that widget's vehicle image and
 * notification badge from it. execute parses the vehicle id from the first argument and then
 * starts the inherited fetch. On success, OnPostExecute redraws through a new RemoteViewsWidget
 * and removes the widget id from the update service. On failure it schedules a retry through
 * WidgetHelper.
 */
package com.welrivel.mobile;

import android.content.Context;
import android.util.Log;

import com.welrivel.mobile.Business.IHttpFetch;
import com.welrivel.mobile.Business.Vehicle;
import com.welrivel.mobile.Http.HttpFetchHub;
import com.welrivel.mobile.Http.HttpFetchParameter;
import com.welrivel.mobile.Http.IHttpFetchCallback;

public class HttpFetchVehicleWidget extends HttpFetchHub<OptionsPriceWidget> implements IHttpFetchCallback {
	private int vehicleId = 0;	
	private final WidgetProviderWhatsMyCarWorth.UpdateService updateService;
	private final int appWidgetId;

	public HttpFetchVehicleWidget(WidgetProviderWhatsMyCarWorth.UpdateService updateService, int appWidgetId) {
		this.updateService = updateService;
		this.appWidgetId = appWidgetId;
	}

	@Override
	public void OnPostExecute(IHttpFetch httpFetch, Exception e) {
		if (e == null) {
			RemoteViewsWidget remoteViewsWidget = new RemoteViewsWidget(context, this.appWidgetId, this.updateService);
			Vehicle vehicle = (Vehicle) httpFetch;
			// A null result skips the redraw, but the widget id is still removed from the service
			// below.
			if (vehicle != null) {
				remoteViewsWidget.onFetchedUpdateViewVehicleImage(this.vehicleId, context, vehicle);
			}
			this.updateService.remove(this.appWidgetId);
		} else {
			Log.i("Kbb", "Exceptions fetching vehicle in widget");
			WidgetHelper.scheduleUpdate(this.updateService, this.appWidgetId);
		}
	}

	public void execute(HttpFetchParameter fetchParameter, Context context) {
		try {
			String[] args = fetchParameter.getArgs();
			this.vehicleId = Integer.parseInt(args[0]);
		} catch (Exception ex) {
			Log.i("Kbb", "Exception converting the vehicle id");
			ex.printStackTrace();
		}
		
		super.fetch(fetchParameter, context);
	}	
}
