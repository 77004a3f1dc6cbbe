/*
 * Loads the model list and the year list for the current CarCriteria over HTTP and stores each in
 * ApplicationEx. fetchModelsAndYears clears both cached lists, saves the listener and the
 * activity, and starts the models request with this object as callback. OnPostExecute stores a
 * non-empty result, makes its first entry the criteria's selection and signals the listener:
 * complete() for models, callback() for years.
 */
package com.welrivel.mobile.views.dealer;

import android.app.Activity;
import android.util.Log;

import com.welrivel.mobile.ApplicationEx;
import com.welrivel.mobile.Business.CarCriteria;
import com.welrivel.mobile.Business.IHttpFetch;
import com.welrivel.mobile.Business.Models;
import com.welrivel.mobile.Business.Years;
import com.welrivel.mobile.Http.HttpFetchParameter;
import com.welrivel.mobile.Http.HttpFetchPath;
import com.welrivel.mobile.Http.IHttpFetchCallback;
import com.welrivel.mobile.views.INotify;

public class DealerModelAndYearFetcher implements IHttpFetchCallback {

	private INotify notify;
	private Activity activity;
	
	public void fetchModelsAndYears(Activity context, INotify inotify) {
		notify = inotify;
		getApp().setModels(null);
		getApp().setYears(null);
		
		CarCriteria carCriteria = getCarCriteria();
		
		activity = context;
		Models models = new Models();
		models.setUrl(models.getUrl(carCriteria));
		new HttpFetchPath(context, new HttpFetchParameter(models, this, context, null));
	}

	private CarCriteria getCarCriteria() {
		return getApp().getCarCriteria();
	}
	
	private ApplicationEx getApp() {
		return ApplicationEx.getInstance();
	}
	
	/**
	 * Uses the activity saved by fetchModelsAndYears, so it must run after that call.
	 */
	public void fetchYears() {
		Years years = new Years();
		years.setUrl(years.getUrl(getApp().getCarCriteria()));
		new HttpFetchPath(activity, new HttpFetchParameter(years, this, activity,  null));
	}

	public void OnPostExecute(IHttpFetch httpFetch, Exception exception)
	{
		if (exception == null) {
			// Any result that is not Models is cast to Years, so only these two fetch types may
			// use this callback.
			if (httpFetch instanceof Models) {
				Models models = (Models)httpFetch;
				// An empty list leaves the cache cleared and never signals the listener.
				if (models.size() > 0) {
					getApp().setModels(models);
					getCarCriteria().setModel(models.get(0));
					if (notify != null) {
						notify.complete();
					}
				}
			} else {
				Years years = (Years)httpFetch;
				if (years.size() > 0) {
					getApp().setYears(years);
					getCarCriteria().setYear(years.get(0));
					if (notify != null) {
						notify.callback();
					}
				}
			}
		} else {
			Log.i("Kbb", "HttpFetch for DealerModelAndYearFetcher was not successful");
		}
	}
}
