/*
 * Drives the used-car selection path through lists of years, makes, models and trims.
 * createNewCarCriteria installs a fresh UsedCarCriteria on the application singleton and clears
 * VehicleCategory. initializeListViews starts the fetch for the first list with this activity as
 * the callback. When the fetch finishes, OnPostExecute copies the first item's ad category into
 * the criteria and binds the list. Finished selections lead to ActivityUsedCarHub.
 */
package com.welrivel.mobile;

import android.util.Log;

import com.welrivel.mobile.Business.BusinessList;
import com.welrivel.mobile.Business.CarCriteria;
import com.welrivel.mobile.Business.IAdvertisingCategory;
import com.welrivel.mobile.Business.IHttpFetch;
import com.welrivel.mobile.Business.Makes;
import com.welrivel.mobile.Business.Models;
import com.welrivel.mobile.Business.Trims;
import com.welrivel.mobile.Business.UsedCarCriteria;
import com.welrivel.mobile.Business.VehicleCategory;
import com.welrivel.mobile.Business.Years;
import com.welrivel.mobile.Http.IHttpFetchCallback;
import com.welrivel.mobile.views.path.ListViewPathBase;

public class ActivityUsedCarPath extends ActivityPath implements
		IHttpFetchCallback {

	private ListViewPathBase listViewWithHeaderYears;
	@Override
	protected CarCriteria createNewCarCriteria() {
		UsedCarCriteria carCriteria =  new UsedCarCriteria();
		// The criteria are published on the singleton so that later screens, such as the hub, read
		// this same instance.
		ApplicationEx.getInstance().setCarCriteria(carCriteria);

		VehicleCategory.clear();	
		return carCriteria;
	}

	@Override
	protected ListViewPathBase initializeListViews() {
		listViewWithHeaderYears = super.initializeListViews();
		// This activity is passed as the IHttpFetchCallback, among other arguments, so
		// OnPostExecute below receives the result.
		listViewWithHeaderYears.getBusinessList().fetch(this, this,
				this, listViewWithHeaderYears.getProgressBar());
		return listViewWithHeaderYears;

	}

	@Override
	protected int getLayoutId() {
		return R.layout.carpathflipperused;
	}

	@Override
	public void OnPostExecute(IHttpFetch iHttpFetch, Exception ex) {

		if (ex == null) {
			BusinessList<?> listYears = (BusinessList<?>) iHttpFetch;
			// The cast assumes the list's items implement IAdvertisingCategory; only the first
			// item's ad category is used.
			IAdvertisingCategory iCat = (IAdvertisingCategory) listYears.get(0);
			// Ad names are copied only when both the item and the singleton's criteria exist;
			// otherwise the list is still bound below.
			if (iCat != null && ApplicationEx.getInstance()!=null && ApplicationEx.getInstance().getCarCriteria() != null)
			{
				String adcatname=iCat.getAdCat();
				String adcatShort=iCat.getAdCatShort();
				CarCriteria cc = ApplicationEx.getInstance().getCarCriteria();
				
				cc.setAdCatName(adcatname);
				cc.setAdCatShortName(adcatShort);
			}
		    	
		   
		    
			// Binding happens only on success; on an exception the list is left unbound and the
			// error is only logged.
			listViewWithHeaderYears.setBusinessList(listYears);
		} else
			Log.i("Kbb",
					"HttpFetch for ActivityUsedCarPath exception: "
							+ ex.getMessage());
	}

	@Override
	protected BusinessList<?>[] getBusinessLists() {
		// Initialize the used car BusinessList objects
		BusinessList<?> listYears = new Years();
		BusinessList<?> listMakes = new Makes();
		BusinessList<?> listModels = new Models();
		BusinessList<?> listTrims = new Trims();
		return new BusinessList<?>[] { listYears, listMakes, listModels,
				listTrims };
	}

	@Override
	protected Class<?> getActivityType() {
		return ActivityUsedCarHub.class;
	}
}
