package com.welrivel.mobile;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TabHost;

import com.welrivel.mobile.Business.CarCriteria;
import com.welrivel.mobile.Business.Dealers;
import com.welrivel.mobile.Business.IHttpFetch;
import com.welrivel.mobile.Business.Location;
import com.welrivel.mobile.Http.HttpFetchHub;
import com.welrivel.mobile.Http.HttpFetchParameter;
import com.welrivel.mobile.Http.IHttpFetchCallback;
import com.welrivel.mobile.Json.JsonHelper;
import com.welrivel.mobile.analytics.DealerAnalytics;
import com.welrivel.mobile.gestures.TabFlingFrameLayout;
import com.welrivel.mobile.views.INotify;
import com.welrivel.mobile.views.dealer.DealerModelAndYearFetcher;

/**
 * Dealer results: fetches the dealers that sell the chosen make near the last good location, then
 * shows them in a Map tab (ActivityDealersMap) and a List tab (ActivityDealersList), each handed the
 * dealers under R.string.intent_extra_key_dealers. Meanwhile the make's models and years are
 * fetched for the quote form's pickers.
 */
public class ActivityDealersTab extends TabActivityEx implements IHttpFetchCallback, INotify {

	private final DealerModelAndYearFetcher dealerModelAndYearFetcher = new DealerModelAndYearFetcher();
	private ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setLayoutOnWidget();
		TabHost tabHost = getTabHost();
		((TabFlingFrameLayout) tabHost.getTabContentView()).setTabHost(tabHost);
		progressBar = (ProgressBar) findViewById(R.id.ProgressBarDealers);

		// The quote form picks the model and year of the chosen make afresh.
		CarCriteria carCriteria = ApplicationEx.getInstance().getCarCriteria();
		carCriteria.setModel(null);
		carCriteria.setYear(null);
		carCriteria.setTrim(null);
		dealerModelAndYearFetcher.fetchModelsAndYears(this, this);

		// "00000" is sent as the zip when there is no last good location.
		Location loc = ApplicationEx.getInstance().getLastGoodLocation();
		String[] args = { loc != null ? loc.getZip() : "00000", carCriteria.getMake().getName() };
		new HttpFetchHub<Dealers>(new HttpFetchParameter(new Dealers(), this, this, progressBar, args));
	}

	@Override
	protected int idLayoutTabs() {
		return R.layout.tabsdealers;
	}

	/**
	 * A reply without data comes with its exception and the empty Dealers, and shows as no dealers.
	 */
	@Override
	public void OnPostExecute(IHttpFetch obj, Exception e) {
		if (e != null) {
			Log.i("Kbb", "HttpFetch for ActivityDealersTab exception: " + e.getMessage());
		}
		progressBar.setVisibility(View.GONE);
		try {
			String dealers = JsonHelper.serialize((Dealers) obj);
			addTab(R.string.DealersMap, R.drawable.map_selector, createIntent(ActivityDealersMap.class, dealers));
			addTab(R.string.DealersList, R.drawable.list_selector, createIntent(ActivityDealersList.class, dealers));
		} catch (Exception ex) {
			ActivityHelper.raiseAlert(this, ex);
			return;
		}
		addSupportForFlingAnimation();
		track();
	}

	private Intent createIntent(Class<?> activityType, String dealers) {
		Intent intent = new Intent(this, activityType);
		intent.putExtra(getString(R.string.intent_extra_key_dealers), dealers);
		return intent;
	}

	/**
	 * Tracks the tab now shown; the tabs hold activities, so their content does not slide.
	 */
	@Override
	public void onTabChanged(String tabId) {
		track();
	}

	@Override
	protected String getPageNameForTracking() {
		return getTabHost().getCurrentTab() == 0 ? DealerAnalytics.TRACKING_PAGE_MAP_VIEW
				: DealerAnalytics.TRACKING_PAGE_LIST_VIEW;
	}

	/**
	 * The models have come: their years follow.
	 */
	@Override
	public void complete() {
		dealerModelAndYearFetcher.fetchYears();
	}

	@Override
	public void callback() {
	}
}
