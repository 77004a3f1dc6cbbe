package com.welrivel.mobile;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the ad service, which is not rebuilt here: it shows no ad, it only logs the page an
 * ad would have been requested for.
 */
public class AdHelper {

	public static void SetUpAd(Activity activity, ApplicationEx application) {
		SetUpAd(activity, application, application.getPageName());
	}

	public static void SetUpAd(Activity activity, ApplicationEx application, String pageName) {
		Log.i("Kbb", "Ad not shown (no ad service): " + pageName);
	}
}
