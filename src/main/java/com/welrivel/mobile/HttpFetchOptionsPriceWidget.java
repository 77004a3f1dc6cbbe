/*
 * Fetches configured pricing for one widget and then redraws that widget from the result. execute
 * records the mileage and condition from the request object and the vehicle id from the first
 * argument, then starts the inherited fetch. OnPostExecute later uses those saved values. On
 * success it renders the price through a new RemoteViewsWidget and removes the widget id from the
 * update service. On failure it asks WidgetHelper to schedule another update.
 */
package com.welrivel.mobile;

import android.content.Context;
import android.util.Log;

import com.welrivel.mobile.Business.IHttpFetch;
import com.welrivel.mobile.Business.VehiclePricing;
import com.welrivel.mobile.Http.HttpFetchHub;
import com.welrivel.mobile.Http.HttpFetchParameter;
import com.welrivel.mobile.Http.IHttpFetchCallback;

public class HttpFetchOptionsPriceWidget extends HttpFetchHub<OptionsPriceWidget> implements IHttpFetchCallback {
	private int vehicleId = 0;	
	private String mileage;
	private String condition;
	private final WidgetProviderWhatsMyCarWorth.UpdateService updateService;
	private final int appWidgetId;

	public HttpFetchOptionsPriceWidget(WidgetProviderWhatsMyCarWorth.UpdateService updateService, int appWidgetId) {
		this.updateService = updateService;
		this.appWidgetId = appWidgetId;
	}

	@Override
	public void OnPostExecute(IHttpFetch httpFetch, Exception e) {
		if (e == null) {
			RemoteViewsWidget remoteViewsWidget = new RemoteViewsWidget(this.context, this.appWidgetId, updateService);
			remoteViewsWidget.onFetchedUpdateView(this.vehicleId, (VehiclePricing) httpFetch, mileage, condition);
			this.updateService.remove(this.appWidgetId);
		} else {
			Log.i("Kbb", "Exceptions fetching price options in widget");
			WidgetHelper.scheduleUpdate(this.updateService, this.appWidgetId);
		}
	}

	public void execute(HttpFetchParameter fetchParameter, Context context) {
		// Captured here because OnPostExecute receives only the fetch result and the exception,
		// not the original request.
		mileage = ((OptionsPriceWidget) fetchParameter.getHttpFetch()).getMileage();
		condition = ((OptionsPriceWidget) fetchParameter.getHttpFetch()).getCondition();
		Log.i("Kbb", "condition = " + condition + ", mileage = " + mileage);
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
