/*
 * Runs the new-car selection path: make, model, year and trim lists in the flipper from
 * ActivityPath, ending in ActivityNewCarHub. Creating the criteria stores a fresh NewCarCriteria
 * globally and clears VehicleCategory. Initializing the list views starts fetching the first list.
 * Its result copies the ad category names from the first item onto the global criteria before the
 * list is filled.
 */
package com.welrivel.mobile;

import android.util.Log;

import com.welrivel.mobile.Business.BusinessList;
import com.welrivel.mobile.Business.CarCriteria;
import com.welrivel.mobile.Business.IAdvertisingCategory;
import com.welrivel.mobile.Business.IHttpFetch;
import com.welrivel.mobile.Business.Makes;
import com.welrivel.mobile.Business.Models;
import com.welrivel.mobile.Business.NewCarCriteria;
import com.welrivel.mobile.Business.Trims;
import com.welrivel.mobile.Business.VehicleCategory;
import com.welrivel.mobile.Business.Years;
import com.welrivel.mobile.Http.IHttpFetchCallback;
import com.welrivel.mobile.views.path.ListViewPathBase;

public class ActivityNewCarPath extends ActivityPath implements IHttpFetchCallback {

	private ListViewPathBase listViewWithHeaderMakes;

	@Override
	protected CarCriteria createNewCarCriteria() {
		CarCriteria cc;

		cc = new NewCarCriteria();

		// Stored on the application so later screens read the same criteria.
		ApplicationEx.getInstance().setCarCriteria(cc);
		VehicleCategory.clear();
		return cc;
	}

	@Override
	protected ListViewPathBase initializeListViews() {
		listViewWithHeaderMakes = super.initializeListViews();

		// Only the first list is fetched here, with this activity as the callback.
		listViewWithHeaderMakes.getBusinessList().fetch(this, this, this, listViewWithHeaderMakes.getProgressBar());
		return listViewWithHeaderMakes;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.carpathflippernew;
	}

	@Override
	public void OnPostExecute(IHttpFetch obj, Exception e) {
		if (e == null) {
			BusinessList<?> listMakes = (BusinessList<?>) obj;
			// The first entry of the returned list supplies the ad category values.
			IAdvertisingCategory category = (IAdvertisingCategory) listMakes.get(0);

			if (category != null && ApplicationEx.getInstance() != null && ApplicationEx.getInstance().getCarCriteria() != null) {

				String adCatValue = category.getAdCat();
				String adCatShortValue = category.getAdCatShort();

				CarCriteria cc = ApplicationEx.getInstance().getCarCriteria();
				cc.setAdCatName(adCatValue);
				cc.setAdCatShortName(adCatShortValue);
			}

			// The list is filled even when no category or criteria was available.
			listViewWithHeaderMakes.setBusinessList(listMakes);
		} else {
			// On failure the error is only logged and the list is not filled.
			Log.i("Kbb", "HttpFetch for ActivityNewCarPath exception: " + e.getMessage());
		}
	}

	@Override
	protected BusinessList<?>[] getBusinessLists() {

		BusinessList<?> makes = new Makes();
		BusinessList<?> models = new Models();
		BusinessList<?> years = new Years();
		BusinessList<?> trims = new Trims();

		// Order matters: initializeListViews gives flipper child ii the array element ii, so the
		// first list is makes.
		return new BusinessList<?>[] { makes, models, years, trims };
	}

	@Override
	protected Class<?> getActivityType() {
		return ActivityNewCarHub.class;
	}

}
