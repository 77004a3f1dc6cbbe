/*
 * Holds a single application instance that every screen reaches through getInstance, and starts an
 * asynchronous fetch of the remote configuration whose values checkForUpdates compares with the
 * installed version. The shared fields (car criteria, last good location, page name, models,
 * years, gallery index, zip-page flag) live in memory for the run. Car criteria and location also
 * outlive it through the STATE preferences, written by saveToSharedPreferences from each screen's
 * onPause and read back by getFromSharedPreferences from each screen's onCreate.
 */
package com.welrivel.mobile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.provider.Settings;

import com.welrivel.mobile.Business.CarCriteria;
import com.welrivel.mobile.Business.Location;
import com.welrivel.mobile.Business.LocationZipcode;
import com.welrivel.mobile.Business.Models;
import com.welrivel.mobile.Business.Years;
import com.welrivel.mobile.Json.JsonHelper;
import com.welrivel.mobile.RemoteConfiguration.ConfigurationSettings;
import com.welrivel.mobile.utilities.ExceptionUtils;

/**
 * The application: holds what the screens share (the car being chosen, the last good location,
 * the page shown, the remote configuration) and checks for a newer version.
 */
public class ApplicationEx extends Application {

	/**
	 * The preference file and keys used by saveToSharedPreferences and getFromSharedPreferences;
	 * the criteria's class name is kept beside its JSON so the same subclass can be rebuilt.
	 */
	private static final String STATE_PREFERENCES = "STATE";
	private static final String KEY_CRITERIA = "CarCriteria";
	private static final String KEY_CRITERIA_CLASS = "CarCriteriaClass";
	private static final String KEY_LOCATION = "LastGoodLocation";

	/**
	 * Set in onCreate, which the platform runs before any activity is created, so screens find it
	 * non-null.
	 */
	private static ApplicationEx instance;

	private CarCriteria carCriteria;
	private Location lastGoodLocation;
	private String pageName;
	private ConfigurationSettings configurationSettings;
	private Models models;
	private Years years;
	/**
	 * Starts at -1 until a gallery index is set.
	 */
	private int lastGalleryIndex = -1;
	private boolean shownZipCodePage;
	/**
	 * Becomes true once a message has been shown and stops every later check this run;
	 * updateActivity keeps the screen that checked while no message was needed, for a re-check
	 * when fetched settings arrive.
	 */
	private boolean updateChecked;
	private Activity updateActivity;

	public static ApplicationEx getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		configurationSettings = new ConfigurationSettings(getSharedPreferences(
				ConfigurationSettings.Keys.REMOTE_PREFERENCES, Context.MODE_PRIVATE));
		// When the fetch completes, configurationSettingsFetchAsyncCompleted repeats the check for
		// the screen that last checked.
		configurationSettings.fetchAsync();
	}

	public ConfigurationSettings getConfigurationSettings() {
		return configurationSettings;
	}

	/**
	 * Called once fetched settings are stored: the screen that last checked checks them too.
	 */
	public void configurationSettingsFetchAsyncCompleted() {
		// A finishing screen can't host the dialog, so no re-check is made for it.
		if (updateActivity != null && !updateActivity.isFinishing()) {
			checkForUpdates(updateActivity);
		}
	}

	/**
	 * One message a run: below LatestMandatoryUpdateVersion the mandatory message is shown and the
	 * app can't be used; below LatestUpdateVersion the optional one.
	 */
	public void checkForUpdates(final Activity activity) {
		if (updateChecked) {
			return;
		}
		updateActivity = activity;
		String version = getVersionInfo();
		// Example: installed 2.3 against mandatory 2.4 gives -1, so mandatory; against mandatory
		// 2.0 and latest 2.3 both tests pass and it returns with no message.
		boolean mandatory = compareVersions(version, configurationSettings.getLatestMandatoryVersion()) < 0;
		if (!mandatory && compareVersions(version, configurationSettings.getLatestUpdateVersion()) >= 0) {
			return;
		}
		// Clearing updateActivity keeps the completion callback from checking again after a
		// message is shown.
		updateChecked = true;
		updateActivity = null;
		final Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
		AlertDialog.Builder builder = new AlertDialog.Builder(activity)
				.setTitle(R.string.UpdateTitle)
				.setCancelable(!mandatory)
				.setPositiveButton(R.string.Update, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						ActivityHelper.startNativeActivity(activity, market, "Market", true);
					}
				});
		// The mandatory dialog can't be cancelled and finishes the screen on any key, and has no
		// negative button, so Update is its only choice.
		if (mandatory) {
			builder.setMessage(configurationSettings.getMandatoryUpdateMessage());
			builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
				public boolean onKey(DialogInterface dialog, int keyCode, android.view.KeyEvent event) {
					activity.finish();
					return true;
				}
			});
		} else {
			builder.setMessage(configurationSettings.getOptionalUpdateMessage());
			builder.setNegativeButton(R.string.NotNow, null);
		}
		builder.show();
	}

	/**
	 * Compares dotted versions part by part as numbers, so 1.1.10 is above 1.1.9; a missing part
	 * counts as 0.
	 */
	static int compareVersions(String version1, String version2) {
		// A null version counts as having no parts, which compares equal to "0"; each part is
		// trimmed and parsed as an int.
		String[] parts1 = version1 == null ? new String[0] : version1.split("\\.");
		String[] parts2 = version2 == null ? new String[0] : version2.split("\\.");
		// Example: "1.1.9" against "1.1.10" ties on 1 and 1, then 9 < 10 gives -1; "2" against
		// "2.0" gives 0 because the missing part is 0.
		for (int i = 0; i < Math.max(parts1.length, parts2.length); i++) {
			int part1 = i < parts1.length ? Integer.parseInt(parts1[i].trim()) : 0;
			int part2 = i < parts2.length ? Integer.parseInt(parts2[i].trim()) : 0;
			if (part1 != part2) {
				return part1 < part2 ? -1 : 1;
			}
		}
		return 0;
	}

	public String getVersionInfo() {
		try {
			// Any failure to read the package info gives an empty string.
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	public String getDeviceUniqueId() {
		return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * The active network's downstream bandwidth in kbps, 0 without a network.
	 */
	public Double getConnectionSpeed() {
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
		// Null capabilities give 0.0 rather than a null Double.
		return capabilities == null ? 0.0 : (double) capabilities.getLinkDownstreamBandwidthKbps();
	}

	public String getPrivacyPolicyUrl() {
		return getString(R.string.privacyurl);
	}

	public CarCriteria getCarCriteria() {
		return carCriteria;
	}

	public void setCarCriteria(CarCriteria carCriteria) {
		this.carCriteria = carCriteria;
	}

	public Location getLastGoodLocation() {
		return lastGoodLocation;
	}

	public void setLastGoodLocation(Location lastGoodLocation) {
		this.lastGoodLocation = lastGoodLocation;
	}

	public String getPageName() {
		return pageName;
	}

	public void setPageName(String pageName) {
		this.pageName = pageName;
	}

	public Models getModels() {
		return models;
	}

	public void setModels(Models models) {
		this.models = models;
	}

	public Years getYears() {
		return years;
	}

	public void setYears(Years years) {
		this.years = years;
	}

	public int getLastGalleryIndex() {
		return lastGalleryIndex;
	}

	public void setLastGalleryIndex(int lastGalleryIndex) {
		this.lastGalleryIndex = lastGalleryIndex;
	}

	public boolean getShownZipCodePage() {
		return shownZipCodePage;
	}

	public void setShownZipCodePage(boolean shownZipCodePage) {
		this.shownZipCodePage = shownZipCodePage;
	}

	/**
	 * Keeps the car criteria and the last good location, so a screen started anew finds them.
	 */
	public void saveToSharedPreferences(Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences(STATE_PREFERENCES, Context.MODE_PRIVATE).edit();
		try {
			if (carCriteria != null) {
				// The class name goes in first so getFromSharedPreferences can rebuild the same
				// criteria subclass from the JSON.
				editor.putString(KEY_CRITERIA_CLASS, carCriteria.getClass().getName());
				editor.putString(KEY_CRITERIA, JsonHelper.serialize(carCriteria));
			}
			if (lastGoodLocation != null) {
				editor.putString(KEY_LOCATION, JsonHelper.serialize(lastGoodLocation));
			}
		} catch (Exception e) {
			ExceptionUtils.printStackTrace(e);
		}
		// commit writes synchronously, and runs even after a serialization failure, keeping
		// whatever was put before it.
		editor.commit();
	}

	/**
	 * Restores what saveToSharedPreferences kept, where this run has nothing yet.
	 */
	public void getFromSharedPreferences(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(STATE_PREFERENCES, Context.MODE_PRIVATE);
		try {
			String criteria = preferences.getString(KEY_CRITERIA, null);
			// Only fills fields this run left null, so in-memory state always wins over stored
			// state, as when a screen is created after the process restarted.
			if (carCriteria == null && criteria != null) {
				carCriteria = JsonHelper.deserialize(criteria, Class.forName(preferences.getString(KEY_CRITERIA_CLASS, null)));
			}
			String location = preferences.getString(KEY_LOCATION, null);
			if (lastGoodLocation == null && location != null) {
				// The location is always rebuilt as a LocationZipcode.
				lastGoodLocation = JsonHelper.deserialize(location, LocationZipcode.class);
			}
		} catch (Exception e) {
			// A bad stored entry leaves its field null instead of stopping the screen's onCreate.
			ExceptionUtils.printStackTrace(e);
		}
	}
}
