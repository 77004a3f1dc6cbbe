/*
 * Presents a preference screen for location choice and legal links. The XML resource loaded
 * depends on whether the GPS provider is enabled. Zip-code entry is enabled only while "use
 * current location" is unchecked. A change to either location preference disables both and shows a
 * pending summary until showLastGoodLocation re-enables them and shows the stored location. The
 * connection manager runs between create/resume and pause. The static start method opens the
 * screen with ShowAll set to false, which raises an explanatory dialog once the window attaches.
 */
package com.welrivel.mobile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;

import com.welrivel.mobile.Business.Location;
import com.welrivel.mobile.Http.ConnectionManager;
import com.welrivel.mobile.Settings.DialogPreferenceEx;
import com.welrivel.mobile.Settings.EditTextPreferenceEx;
import com.welrivel.mobile.Settings.ZipEditTextPreference;
import com.welrivel.mobile.analytics.TrackingHelper;

import java.util.HashMap;

public class ActivitySettings extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener {
	/**
	 * Each preference field is filled by key lookup in getViews.
	 */
	private DialogPreferenceEx dialogPrefTerms;
	private DialogPreferenceEx dialogPrefCopyright;
	private CheckBoxPreference useCurrentLocationPref;
	private ZipEditTextPreference zipcodePref;
	private Preference currentLocationPref;
	private Preference privacyPref;
	private Preference requestForPrivacyPref;
	private Preference doNotSellMyInfoPref;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Also started in onResume; onPause stops it.
		ConnectionManager.getInstance().start();

		LocationManager locationManager = (LocationManager) super
				.getSystemService(Context.LOCATION_SERVICE);
		boolean isGPSEnabled = locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		// When the loaded resource has no use-current-location entry, getViews substitutes a
		// detached, disabled checkbox so later code can still read it.
		addPreferencesFromResource(isGPSEnabled ? R.xml.settings
				: R.xml.settingsnoloc);
		
		// Must run before setZipCodeEnabled and showLastGoodLocation, which dereference the fields
		// it sets.
		this.getViews();

		setZipCodeEnabled();
		showLastGoodLocation();

		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("pageName", "Settings");
		data.put("2", "Settings");		
		TrackingHelper.trackPage(data);
		dialogPrefTerms.setAnalyticsPageName("Terms of Use");
		dialogPrefCopyright.setAnalyticsPageName("Copyright");
		
		// Each of the three link preferences opens a URL from string resources in a viewer
		// activity. Returning true marks the click as handled.
		privacyPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			public boolean onPreferenceClick(Preference arg0) {
				
				String url = getString(R.string.privacyurl);				
				Intent browserIntent = new Intent(Intent.ACTION_VIEW);
				browserIntent.setData(Uri.parse(url));
				startActivity(browserIntent);
				
				return true;
			}
		});
		
		
		requestForPrivacyPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			public boolean onPreferenceClick(Preference arg0) {
				
				String url = getString(R.string.requestforprivacyurl);				
				Intent browserIntent = new Intent(Intent.ACTION_VIEW);
				browserIntent.setData(Uri.parse(url));
				startActivity(browserIntent);
				
				return true;
			}
		});
		
		doNotSellMyInfoPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			public boolean onPreferenceClick(Preference arg0) {
				String url = getString(R.string.donotsellmyinfourl);				
				Intent browserIntent = new Intent(Intent.ACTION_VIEW);
				browserIntent.setData(Uri.parse(url));
				startActivity(browserIntent);
				
				return true;
			}
		});

	}

	@Override
	public void onAttachedToWindow() {

		// Defaults to true, so the dialog appears only when the intent explicitly sets ShowAll to
		// false, as start does.
		boolean showAll=this.getIntent().getBooleanExtra("ShowAll", true);		
		if (!showAll)
			this.raiseDialog(this.getString(R.string.SettingsValidBeforeHub));		
		super.onAttachedToWindow();
	}



	private void raiseDialog(String s) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(s);

		// A null listener means OK just dismisses the dialog.
		builder.setPositiveButton(this.getString(R.string.ok), null);
		builder.show();

	}

	private void getViews() {
		useCurrentLocationPref = (CheckBoxPreference) this.getPreferenceScreen()
				.findPreference(this.getString(R.string.use_current_location_key));
		zipcodePref = (ZipEditTextPreference) this.getPreferenceScreen()
				.findPreference(this.getString(R.string.zipcode_key));
		currentLocationPref = this.getPreferenceScreen().findPreference(
				this.getString(R.string.location_key));
		dialogPrefTerms = (DialogPreferenceEx) this.getPreferenceScreen()
				.findPreference(this.getString(R.string.terms_key));
		privacyPref = this.getPreferenceScreen().findPreference(this.getString(R.string.privacy_key));
		requestForPrivacyPref = this.getPreferenceScreen().findPreference(this.getString(R.string.request_for_privacy_key));
		doNotSellMyInfoPref = this.getPreferenceScreen().findPreference(this.getString(R.string.do_not_sell_my_info_key));
		dialogPrefCopyright = (DialogPreferenceEx) this.getPreferenceScreen()
				.findPreference(this.getString(R.string.copyright_key));

		// The placeholder is unchecked, so setZipCodeEnabled will enable zip entry.
		if (useCurrentLocationPref == null) {
			useCurrentLocationPref = new CheckBoxPreference(this);
			useCurrentLocationPref.setEnabled(false);
			useCurrentLocationPref.setChecked(false);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		ConnectionManager.getInstance().start();

		SharedPreferences sharedPreferences = this.getPreferenceScreen()
				.getSharedPreferences();
		// Registered on every resume, so summary updates follow each preference change.
		sharedPreferences.registerOnSharedPreferenceChangeListener(this);
		showValueInSummary();
	}

	@Override
	protected void onPause() {
		super.onPause();
		ConnectionManager.getInstance().stop();
	}

	private void showValueInSummary() {
		for (int i = 0; i < getPreferenceScreen().getPreferenceCount(); i++) {
			// The cast assumes every top-level preference is a PreferenceCategory; any other type
			// would throw ClassCastException.
			PreferenceCategory prefCat = (PreferenceCategory) getPreferenceScreen()
					.getPreference(i);
			for (int j = 0; j < prefCat.getPreferenceCount(); j++) {
				setSummaryBasedOnValue(prefCat.getPreference(j));
			}
		}
	}

	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		// Toggling current location updates zip availability first, then disables both location
		// preferences while the location is resolved.
		if (this.getString(R.string.use_current_location_key).equals(key)) {
			setZipCodeEnabled();
			this.disableLocationPrefs();
		}
		if (this.getString(R.string.zipcode_key).equals(key)){
			this.disableLocationPrefs();
			// A new zip code starts a location lookup that raises an alert if it fails.
			zipcodePref.getLocationRaiseAlertOnError();
		}
		// Runs for every key. A key not on the screen yields null, which setSummaryBasedOnValue
		// ignores because instanceof is false.
		Preference pref = findPreference(key);
		setSummaryBasedOnValue(pref);
	}


	private void disableLocationPrefs() {
		// The summary stays like this until showLastGoodLocation replaces it.
		currentLocationPref.setSummary("...getting location");
		
		useCurrentLocationPref.setEnabled(false);
		zipcodePref.setEnabled(false);

	}

	public void showLastGoodLocation(){
		useCurrentLocationPref.setEnabled(true);
		// Zip entry is enabled only when the current-location box is unchecked.
		zipcodePref.setEnabled(!useCurrentLocationPref.isChecked());
		Location loc = ApplicationEx.getInstance().getLastGoodLocation();
		// The summary is the location's toString, or empty when no good location has been stored
		// yet.
		if (loc != null)
			currentLocationPref.setSummary(loc.toString());
		else
			currentLocationPref.setSummary("");

	}
	
	private void setSummaryBasedOnValue(Preference pref) {
		
		// Only EditTextPreferenceEx entries show their text as a summary; other preferences keep
		// theirs.
		if (pref instanceof EditTextPreferenceEx) {
			EditTextPreference editPref = (EditTextPreference) pref;
			pref.setSummary(editPref.getText());
		} 
	}

	private void setZipCodeEnabled() {
		// With no checkbox, zip entry defaults to enabled.
		Boolean useZipCode = useCurrentLocationPref == null ? true
				: !useCurrentLocationPref.isChecked();
		zipcodePref.setEnabled(useZipCode);
	}

	public static void start(Activity activity){
		Intent settingsIntent = new Intent(activity,
				ActivitySettings.class);
		
		// ShowAll false triggers the explanatory dialog in onAttachedToWindow. Request code 0
		// returns the result to the calling activity.
		settingsIntent.putExtra("ShowAll", false);
		activity.startActivityForResult(settingsIntent,
				0);
	}

	public void showZipEntry(){
		zipcodePref.show();
	}

}
