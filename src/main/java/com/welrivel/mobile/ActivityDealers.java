package com.welrivel.mobile;

import android.content.Intent;

import com.welrivel.mobile.Business.BusinessList;
import com.welrivel.mobile.Business.CarCriteria;
import com.welrivel.mobile.Business.Location;
import com.welrivel.mobile.Business.Makes;
import com.welrivel.mobile.Business.NewCarCriteria;
import com.welrivel.mobile.Business.VehicleCategory;
import com.welrivel.mobile.views.hub.RetryStartActivityHub;
import com.welrivel.mobile.views.path.ListViewPathBase;

/**
 * Dealers from the home screen: a path of one page, the makes (ListViewDealers). A make tap stores
 * the make and asks for a location; setLocation then opens the dealer results.
 */
public class ActivityDealers extends ActivityPath {

	@Override
	protected CarCriteria createNewCarCriteria() {
		// New-car criteria marked as the dealers', so the path pages are not tracked as a car path.
		NewCarCriteria cc = new NewCarCriteria();
		cc.setIsDealer(true);

		ApplicationEx.getInstance().setCarCriteria(cc);
		VehicleCategory.clear();
		return cc;
	}

	@Override
	protected ListViewPathBase initializeListViews() {
		ListViewPathBase listViewMakes = super.initializeListViews();

		// The makes page takes its own fetch result.
		listViewMakes.getBusinessList().fetch(this, listViewMakes, this, listViewMakes.getProgressBar());
		return listViewMakes;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.carpathflipperdealers;
	}

	@Override
	protected BusinessList<?>[] getBusinessLists() {
		return new BusinessList<?>[] { new Makes() };
	}

	@Override
	protected Class<?> getActivityType() {
		return ActivityDealersTab.class;
	}

	/**
	 * Opens the dealer results, which look the dealers up near the last good location.
	 */
	@Override
	public void setLocation(Location location) {
		Intent intent = ActivityHelper.createIntentForNextActivity(this, getActivityType());

		new RetryStartActivityHub(this, intent).retryIfNoConnection();
	}
}
