package com.welrivel.mobile;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;

import com.welrivel.mobile.Http.ConnectionManager;
import com.welrivel.mobile.Location.LocationCallback;
import com.welrivel.mobile.Location.LocationHelper;
import com.welrivel.mobile.gestures.GestureDetectorFlipper;
import com.welrivel.mobile.menu.MenuHelper;
import com.welrivel.mobile.views.animation.ViewFlipperHelper;

/**
 * Base of every screen: the location helper of a screen that takes a location, the paged flipper
 * and its swipes, page tracking, alerts and the options menu.
 */
public abstract class ActivityBase extends Activity {

	protected ViewFlipperHelper flipper;
	protected LocationHelper locationHelper;
	private GestureDetectorFlipper gestureDetector;
	private final MenuHelper menuHelper = new MenuHelper();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ApplicationEx.getInstance().getFromSharedPreferences(this);
		if (this instanceof LocationCallback) {
			locationHelper = new LocationHelper(this, (LocationCallback) this);
		}
	}

	/**
	 * Fetches run again on a screen that comes back (the hub's no-data dialog and Settings stop them).
	 */
	@Override
	protected void onResume() {
		super.onResume();
		ConnectionManager.getInstance().start();
	}

	@Override
	protected void onPause() {
		ApplicationEx.getInstance().saveToSharedPreferences(this);
		super.onPause();
	}

	/**
	 * Tracks this screen under its page name; a screen without one tracks nothing here.
	 */
	public void track() {
		String pageName = getPageNameForTracking();
		if (pageName != null) {
			ActivityHelper.track(pageName);
		}
	}

	protected abstract String getPageNameForTracking();

	public ViewFlipperHelper getFlipper() {
		return flipper;
	}

	/**
	 * The current Configuration orientation (ORIENTATION_PORTRAIT or ORIENTATION_LANDSCAPE).
	 */
	public int getScreenOrientation() {
		return getResources().getConfiguration().orientation;
	}

	/**
	 * Swipes on the screen then page the flipper.
	 */
	protected void setFlipperAndAssociateGestureDetectorWithFlipper(ViewFlipperHelper flipper) {
		this.flipper = flipper;
		gestureDetector = new GestureDetectorFlipper(flipper);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (gestureDetector != null && gestureDetector.onTouchEvent(ev)) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	public void raiseAlert(Exception e) {
		ActivityHelper.raiseAlert(this, e);
	}

	public void raiseAlert(String message, Exception e) {
		ActivityHelper.raiseAlert(this, message, e);
	}

	public void raiseAlert(String message) {
		ActivityHelper.raiseAlertFatalOkCancel(this, message);
	}

	public MenuHelper getMenuHelper() {
		return menuHelper;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return menuHelper.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		menuHelper.onOptionsItemSelected(this, item);
		return super.onOptionsItemSelected(item);
	}
}
