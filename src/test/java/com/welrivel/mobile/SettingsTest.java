/*
 * Tests the location and about preferences in ActivitySettings, the location screen reached from
 * the used-car path, and the update prompt shown at app start, all against the test data service.
 * Preferences are found by their string-resource keys through pref; click presses one and then
 * looks it up again, and enterZip types into the zip dialog, presses OK and waits for the dialog
 * to close. message returns the text of the latest alert only while it is showing, so waits can
 * poll it as lookups run on the main looper. The settings field must be set, by openSettings or by
 * the test itself, before any preference helper is used.
 */
package com.welrivel.mobile;

import static com.welrivel.mobile.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.CheckBoxPreference;
import android.preference.DialogPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.DataServiceStandIn;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * The location line expected for zip 60601: city, state and zip.
	 */
	private static final String CHICAGO = "Chicago, Illinois, 60601";
	private ActivitySettings settings;

	@Before
	public void setUp() {
		TestSupport.startServices();
	}

	private void openSettings(boolean useCurrentLocation) {
		// The flag is written before the activity is built, so the screen starts in that location
		// mode.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("use_current_location", useCurrentLocation).commit();
		settings = Robolectric.buildActivity(ActivitySettings.class).setup().get();
	}

	private Preference pref(int key) {
		// Keys are resource ids of the preference key strings, resolved through the activity.
		return settings.getPreferenceScreen().findPreference(settings.getString(key));
	}

	private Preference click(int key) {
		// Returns a fresh lookup, so callers read the preference's state after the click.
		pref(key).performClick(settings.getPreferenceScreen());
		return pref(key);
	}

	private EditTextPreference zip() {
		return (EditTextPreference) pref(R.string.zipcode_key);
	}

	/** Opens the zip entry (if not open), types and presses OK. */
	private void enterZip(String text) throws Exception {
		click(R.string.zipcode_key);
		zip().getEditText().setText(text);
		((AlertDialog) zip().getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The wait ends once the zip preference has no open dialog, so callers see what OK led to.
		waitFor(() -> zip().getDialog() == null);
	}

	private static String message() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Also null when the latest dialog has been dismissed, so a message from an earlier step
		// is not counted again.
		return dialog == null || !dialog.isShowing() ? null : shadowOf(dialog).getMessage().toString();
	}

	private String locationLine() {
		// String.valueOf turns a null summary into the text null, which never equals CHICAGO, so
		// waits keep polling instead of failing.
		return String.valueOf(pref(R.string.location_key).getSummary());
	}

	@Test
	public void zipEnteredInSettingsShowsItsCityAtHome() throws Exception {
		ActivityController<ActivityPanel> home = Robolectric.buildActivity(ActivityPanel.class).setup();
		// Home is paused and stopped while Settings is used, then restarted later to show that it
		// picks up the new location when it comes back.
		home.pause().stop();
		settings = Robolectric.buildActivity(ActivitySettings.class).setup().get();
		// Unticking with no zip yet: the not-found message, whose OK opens the zip entry.
		click(R.string.use_current_location_key);
		String notFound = settings.getString(R.string.SettingsZipcodeErrorMessage);
		waitFor(() -> notFound.equals(message()));
		// The neutral button of the not-found message is what opens the zip entry dialog.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		waitFor(() -> zip().getDialog() != null);
		enterZip("60601");
		waitFor(() -> CHICAGO.equals(locationLine()));

		home.restart().start().resume();
		assertEquals(CHICAGO, ((TextView) home.get().findViewById(R.id.TextViewLocationValue)).getText().toString());
	}

	@Test
	public void unknownZipAndFourDigitsAreRefused() throws Exception {
		openSettings(false);
		enterZip("60601");
		waitFor(() -> CHICAGO.equals(locationLine()));

		// Not found: the message, and the entry goes back to the last good zip.
		enterZip("99999");
		String notFound = settings.getString(R.string.SettingsZipcodeErrorMessage);
		// The message alone is not enough: the wait also needs the zip preference enabled again,
		// which marks the lookup as finished.
		waitFor(() -> notFound.equals(message()) && zip().isEnabled());
		assertEquals("60601", zip().getText());
		assertEquals(CHICAGO, locationLine());

		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		// Four digits are refused with no lookup, so the message is checked as soon as the dialog
		// has closed, and the zip stays 60601.
		enterZip("1234");
		assertEquals("Invalid zip code entered", message());
		assertEquals("60601", zip().getText());
	}

	@Test
	public void termsAndCopyrightOpenTheirPages() throws Exception {
		openSettings(true);
		for (String page : new String[] { "terms", "copyright" }) {
			// Both pages are DialogPreferences whose dialog view is a WebView loading an HTML
			// asset of the same name.
			int key = page.equals("terms") ? R.string.terms_key : R.string.copyright_key;
			DialogPreference pref = (DialogPreference) click(key);
			WebView web = (WebView) shadowOf((AlertDialog) pref.getDialog()).getView();
			assertEquals("file:///android_asset/" + page + ".html", shadowOf(web).getLastLoadedUrl());
			// Opening the asset shows that the file exists, not only that the URL was requested.
			settings.getAssets().open(page + ".html").close();
			pref.getDialog().dismiss();
		}
	}

	@Test
	public void locationSettingsReturnGotLocationToUsedCarPath() throws Exception {
		ActivityUsedCarPath path = Robolectric.buildActivity(ActivityUsedCarPath.class).setup().get();
		// A vehicle is chosen without a location: the location settings screen comes first.
		path.startActivityHub();
		Intent started = shadowOf(path).getNextStartedActivity();
		// ActivityLocationSettings is started for a result; that same intent is replayed below, so
		// the result goes back to the request that made it.
		assertEquals(ActivityLocationSettings.class.getName(), started.getComponent().getClassName());

		// Current location was in use: unticking it lets a zip be entered.
		PreferenceManager.getDefaultSharedPreferences(path).edit().putBoolean("use_current_location", true).commit();
		ActivityController<ActivityLocationSettings> screen = Robolectric.buildActivity(ActivityLocationSettings.class, started).setup();
		// Unticking the checkbox lets the zip label open its dialog, with zipcodeText and OkButton
		// inside.
		screen.get().findViewById(R.id.CurrentLocationCheckbox).performClick();
		screen.get().findViewById(R.id.ZipCodeLabel).performClick();
		Dialog zipDialog = ShadowDialog.getLatestDialog();
		((TextView) zipDialog.findViewById(R.id.zipcodeText)).setText("92618");
		zipDialog.findViewById(R.id.OkButton).performClick();
		// The zip lookup finishes later; a last good location on the application marks its
		// success.
		waitFor(() -> ApplicationEx.getInstance().getLastGoodLocation() != null);
		screen.get().findViewById(R.id.locationOk).performClick();
		screen.pause();
		// The result carries GotLocation true only after a location was found and OK was pressed.
		Intent result = shadowOf(screen.get()).getResultIntent();
		assertTrue(result.getBooleanExtra("GotLocation", false));

		// The result is handed back to the path by hand; with GotLocation set it goes on to the
		// used-car hub, and the zip and the unticked flag are left in the default preferences.
		shadowOf(path).receiveResult(started, shadowOf(screen.get()).getResultCode(), result);
		assertEquals(ActivityUsedCarHub.class.getName(), shadowOf(path).getNextStartedActivity().getComponent().getClassName());
		assertEquals("92618", PreferenceManager.getDefaultSharedPreferences(path).getString("zipcode", null));
		assertFalse(PreferenceManager.getDefaultSharedPreferences(path).getBoolean("use_current_location", true));
	}

	/** The app starts with the stand-in serving the version under key, then home opens. */
	private AlertDialog updateMessageAtStart(String key, String version) throws Exception {
		// The value is served as a quoted JSON string under settings/ plus the key.
		DataServiceStandIn.set("settings/" + key, "\"" + version + "\"");
		ApplicationEx app = ApplicationEx.getInstance();
		// onCreate runs again so the app fetches its settings with the new value.
		app.onCreate();
		// Home shows before the settings arrive; the message comes with them, in the same run.
		Robolectric.buildActivity(ActivityPanel.class).setup();
		// The settings object the update check reads, not the prefs an earlier fetch may also write.
		waitFor(() -> version.equals(key.equals("LatestUpdateVersion") ? app.getConfigurationSettings().getLatestUpdateVersion()
				: app.getConfigurationSettings().getLatestMandatoryVersion()));
		// Kept in the "REMOTE" prefs for the next start.
		assertEquals(version, app.getSharedPreferences("REMOTE", Context.MODE_PRIVATE).getString(key, null));
		// Null when no alert has been shown in this test.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String served(String key) throws Exception {
		// Reads the message text the data service serves, so assertions don't copy its wording.
		return DataServiceStandIn.data().path("settings").path(key).asText();
	}

	@Test
	public void newerMandatoryVersionShowsMandatoryMessage() throws Exception {
		AlertDialog dialog = updateMessageAtStart("LatestMandatoryUpdateVersion", "9.9.9");
		assertEquals(served("MandatoryUpdateMessage"), shadowOf(dialog).getMessage().toString());
		// A mandatory update cannot be cancelled and its negative button is hidden.
		assertFalse(shadowOf(dialog).isCancelable());
		assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
	}

	@Test
	public void newerUpdateVersionShowsOptionalMessage() throws Exception {
		AlertDialog dialog = updateMessageAtStart("LatestUpdateVersion", "9.9.9");
		assertEquals(served("OptionalUpdateMessage"), shadowOf(dialog).getMessage().toString());
		// An optional update can be cancelled and offers Not now as its negative button.
		assertTrue(shadowOf(dialog).isCancelable());
		assertEquals("Not now", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
	}

	@Test
	public void versionsCompareByNumberNotText() throws Exception {
		// 1.1.10 (this app) is above 1.1.9: no message.
		assertNull(updateMessageAtStart("LatestUpdateVersion", "1.1.9"));
	}

	@Test
	public void tickIsRefusedOfflineAndWithoutPosition() throws Exception {
		openSettings(false);
		ConnectivityManager cm = (ConnectivityManager) settings.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// A null active network makes the device offline; the original info is kept so it can be
		// restored.
		shadowOf(cm).setActiveNetworkInfo(null);
		CheckBoxPreference useCurrent = (CheckBoxPreference) click(R.string.use_current_location_key);
		assertEquals(settings.getString(R.string.SettingsNoConnection), message());
		// Offline, the tick is undone at once, with no waiting.
		assertFalse(useCurrent.isChecked());

		// Online, but the device gives no position: unticked again, with the message.
		shadowOf(cm).setActiveNetworkInfo(online);
		click(R.string.use_current_location_key);
		String noPosition = settings.getString(R.string.SettingsUseCurrentLocationErrorMessage);
		// Online, the refusal only comes after the position lookup, so the wait also needs the
		// checkbox enabled again.
		waitFor(() -> noPosition.equals(message()) && useCurrent.isEnabled());
		assertFalse(useCurrent.isChecked());
	}

	@Test
	public void withoutGpsThereIsNoCurrentLocationChoice() {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// With GPS off, the current-location preference is removed from the screen rather than
		// disabled, so pref returns null and the zip entry is enabled.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		settings = Robolectric.buildActivity(ActivitySettings.class).setup().get();
		assertNull(pref(R.string.use_current_location_key));
		assertTrue(zip().isEnabled());
	}
}
