/*
 * Hosts two tabs, favorites and recent vehicles, each backed by a SavedList that wraps the
 * ListView inside its tab content child. Changing tabs recolours the tab backgrounds and refreshes
 * the ad, and touch events are forwarded to both lists. On every resume both lists refresh. The
 * first resume delays the ad by one second using a Timer, whose task posts back to the main thread
 * through the handler, while later resumes show it at once. When a child activity returns with the
 * GotLocation flag, the hub opens for the last good location.
 */
package com.welrivel.mobile;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.welrivel.mobile.Business.Location;
import com.welrivel.mobile.Business.LocationZipcode;
import com.welrivel.mobile.Location.LocationCallback;
import com.welrivel.mobile.gestures.TabFlingFrameLayout;
import com.welrivel.mobile.views.saved.FavoritesList;
import com.welrivel.mobile.views.saved.RecentList;
import com.welrivel.mobile.views.saved.SavedList;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class ActivitySavedTab extends TabActivityEx implements LocationCallback,
		TabHost.OnTabChangeListener {

	private TabHost tabHost;
	private TabWidget tabWidget;
	/**
	 * Holds this instance so the Timer's runnable can call back into the activity.
	 */
	private ActivitySavedTab activity;

	/**
	 * Favorites is added first and recent second, matching the tab content children 0 and 1.
	 */
	private ArrayList<SavedList> list = new ArrayList<SavedList>();
	private Timer adDelayShow = null;
	/**
	 * Set to true when the delayed ad is scheduled, not when it actually appears.
	 */
	private Boolean haveShownAd = false;
	/**
	 * Created in onCreate on the main thread, so runnables posted to it run on the UI thread.
	 */
	private Handler handler;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		handler = new Handler();
		activity = this;

		// The order in which tabs are added fixes the child indices that setupFavorites and
		// setupRecent read.
		addTab(R.string.Favorites, R.drawable.favorites_selector,
				R.id.includeFavorites);
		addTab(R.string.Recent, R.drawable.recent_selector, R.id.includeRecent);

		list.add(setupFavorites());
		list.add(setupRecent());
		setLayoutOnWidget();

		addSupportForFlingAnimation();

		tabHost = getTabHost();
		tabWidget = tabHost.getTabWidget();
		tabHost.setOnTabChangedListener(this);

		// setup Tab color
		colorTabs();

		((TabFlingFrameLayout) tabHost.getTabContentView())
				.setTabHost(tabHost);

		for (SavedList tab : list) {
			tab.setTabHost(tabHost);
		}

		// Reports the page name for whichever tab is current once setup is done.
		ActivityHelper.track(getPageNameForTracking());
	}

	@Override
	public void onTabChanged(String tabId) {

		this.colorTabs();
		// The tabId is ignored, which lets onResume and the timer call this with "" just to
		// recolour the tabs and show the ad.
		AdHelper.SetUpAd(this, ApplicationEx.getInstance());
	}

	private void colorTabs() {
		int inactiveColor = getResources().getColor(R.color.inactive_tab);
		int activeColor = getResources().getColor(R.color.active_tab);
		// Every tab is reset to the inactive colour first, then only the current one is
		// highlighted. This assumes one widget child per tab.
		for (int i = 0; i < tabWidget.getChildCount(); i++) {
			tabWidget.getChildAt(i).setBackgroundColor(inactiveColor);
		}
		tabWidget.getChildAt(tabHost.getCurrentTab()).setBackgroundColor(
				activeColor);
	}

	private RecentList setupRecent() {
		View view = getTabHost().getTabContentView()
				.getChildAt(1);
		ListView listRecent = (ListView) view.findViewById(R.id.listSaved);
		RecentList recent = new RecentList(this, listRecent, view);
		return recent;
	}

	private FavoritesList setupFavorites() {
		View view = getTabHost().getTabContentView()
				.getChildAt(0);
		ListView listFav = (ListView) view.findViewById(R.id.listSaved);
		FavoritesList favorites = new FavoritesList(this, listFav, view);
		return favorites;
	}

	@Override
	protected int idLayoutTabs() {
		return R.layout.tabssaved;
	}

	@Override
	protected void slideFromLeftToRight(FrameLayout layout) {
		super.slideFromLeftToRight(layout);
	}

	@Override
	protected void slideFromRightToLeft(FrameLayout layout) {
		super.slideFromRightToLeft(layout);
	}

	private void TimerMethod() {
		// TimerTask runs on a background thread, so the UI work is posted to the main-thread
		// handler.
		this.handler.post(new Runnable() {
			public void run() {
				activity.onTabChanged("");
			}
		});

	}

	@Override
	protected void onResume() {
		// Lists refresh before the base onResume runs.
		for (SavedList tab : list) {
			tab.refresh();
		}

		super.onResume();
		if (haveShownAd) {
			// If showing the ad, show it now
			this.onTabChanged("");
		} else {
			// If not, wait 1 second and then display the ad
			haveShownAd = true;
			adDelayShow = new Timer();
			adDelayShow.schedule(new TimerTask() {
				@Override
				public void run() {
					TimerMethod();
					// Cancelling after the one run ends the Timer's background thread.
					adDelayShow.cancel();
				}
			}, 1000);
		}

	}

	@Override
	protected String getPageNameForTracking() {
		// The current tab tag is compared with the localized Recent string; any other tab reports
		// SavedVehicles.
		if (this.getTabHost().getCurrentTabTag()
				.contentEquals(this.getString((R.string.Recent)))) {
			return "RecentVehicles";
		} else {
			return "SavedVehicles";
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		for (SavedList tab : list) {
			// Every list sees the event before the default handling; their return values are
			// ignored.
			tab.onTouchEvent(event);
		}

		return super.onTouchEvent(event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("Kbb", "ActivitySavedTab onActivityResult");
		super.onActivityResult(requestCode, resultCode, data);
		// Tracks the current tab again after a child activity returns.
		ActivityHelper.track(getPageNameForTracking());
		boolean gotLocation = false;
		Location loc = ApplicationEx.getInstance().getLastGoodLocation();
		if (loc == null) {
			// fall back to a placeholder zip code
			loc = new LocationZipcode();
			loc.setZip("00000");
		}
		if (data != null) {

			// A null intent is treated the same as a false flag, so the hub opens only when
			// GotLocation is explicitly true.
			gotLocation = data.getBooleanExtra(
					"GotLocation", false);
		}
		if (gotLocation) {
			Log.i("Kbb", "got the location");
			setLocation(loc);
		} else
			Log.i("Kbb", "NO LOCATION!");
	}

	@Override
	public void setLocation(Location location) {

		// As the LocationCallback, this opens the hub for the given location.
		ActivityPath.startActivityHub(location, this);

	}
}
