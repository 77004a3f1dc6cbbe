/*
 * Exercises the home-screen price widget end to end under Robolectric. A test saves a favorite car
 * through TestSupport.choose and SaveThread, and addWidget() creates the widget and drives its
 * setup activity and condition dialog. update() then runs the UpdateService the provider requested
 * and waits until the service has stopped and ConnectionManager has no active or queued
 * connection. The rendered widget view is read by id, and SharedPreferencesWidget is used both to
 * inspect and to preset per-widget values such as the notification count and the date added. A
 * favorite must be saved before setup can list it.
 */
package com.welrivel.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welrivel.mobile.Business.NewCarCriteria;
import com.welrivel.mobile.Business.UsedCarCriteria;
import com.welrivel.mobile.Business.CarCriteria;
import com.welrivel.mobile.Http.ConnectionManager;
import com.welrivel.mobile.WidgetProviderWhatsMyCarWorth.UpdateService;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import standin.DataServiceStandIn;

/** The "What's my car worth" widget: set up from a saved used car, updated from the stand-in, tapped, deleted. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

	/**
	 * The application context, shared by saving, preference access and service intents.
	 */
	private Context app;
	/**
	 * Robolectric's widget manager shadow, which creates widget ids and returns the views last
	 * pushed to each.
	 */
	private ShadowAppWidgetManager widgets;

	@Before
	public void setUp() {
		TestSupport.startServices();
		TestSupport.deviceAt(33.67, -117.73);
		app = RuntimeEnvironment.getApplication();
		widgets = shadowOf(AppWidgetManager.getInstance(app));
	}


	/** Stars a car as its hub would: the criteria the path left, saved under Favorites. */
	private void saveFavorite(CarCriteria criteria, int model, String modelName, int trim, String trimName) throws Exception {
		// TestSupport.choose fills the criteria with model and trim, and the save must follow
		// because setup lists only saved cars.
		TestSupport.choose(criteria, model, modelName, trim, trimName);
		new SaveThread(app, "Favorites").save();
	}

	/** A 2025 Altura Tundrel seen in the used hub at 30,000 miles. */
	private void saveUsedFavorite(String mileage) throws Exception {
		UsedCarCriteria used = new UsedCarCriteria();
		// A null mileage is allowed and makes setup ask for one; a comma-grouped value such as
		// 30,000 is accepted as well as 30000.
		used.setMileage(mileage);
		used.setVehicleName("2025 Altura Tundrel S Sport Utility 4D");
		saveFavorite(used, 12, "Tundrel", 1011, "S Sport Utility 4D");
	}

	/** The home screen places the widget and opens its setup, as a launcher does. */
	private ActivityWidgetConfigure openSetup(int id) {
		// Clears the started services first, so that update() later picks up the service this
		// setup starts and not one left from an earlier step.
		shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
		Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
		return Robolectric.buildActivity(ActivityWidgetConfigure.class, configure).setup().get();
	}

	/** Picks the first saved car, condition Good, and adds the widget. */
	private int addWidget() throws Exception {
		int id = widgets.createWidget(WidgetProviderWhatsMyCarWorth.class, R.layout.widget);
		ActivityWidgetConfigure setup = openSetup(id);
		// Tapping the first saved car opens the condition dialog; its OK button applies the choice
		// and should finish setup with RESULT_OK.
		setup.getListView().getChildAt(0).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((RadioGroup) dialog.findViewById(R.id.RadioGroupWidgetCondition)).check(R.id.RadioButtonWidgetGood);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Lets the work posted by the button run before the result code is read, the same idiom
		// update() uses.
		TestSupport.waitFor(() -> true);
		assertEquals(Activity.RESULT_OK, shadowOf(setup).getResultCode());
		return id;
	}

	/** Runs the update the provider asked for, until both of its fetches are in. */
	private View update(int id) throws Exception {
		// The first update uses the intent the provider actually started. Later calls find none
		// and build one for this id, as the scheduled update would.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		if (started == null) // later updates: the system's schedule sends the same ids
			started = new Intent(app, UpdateService.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { id });
		// startCommand(0, 1) passes flags 0 and start id 1.
		final ServiceController<UpdateService> service = Robolectric.buildService(UpdateService.class, started).create().startCommand(0, 1);
		// The service stops after the first fetch; the other is in once no connection is left.
		TestSupport.waitFor(() -> shadowOf(service.get()).isStoppedBySelf() && noConnectionLeft());
		TestSupport.waitFor(() -> true); // each connection posts its result before it ends
		return widgets.getViewFor(id);
	}

	private static boolean noConnectionLeft() throws Exception {
		// Reads ConnectionManager's private active map and queue by reflection; renaming either
		// field makes getDeclaredField throw NoSuchFieldException, which fails every test that
		// calls update().
		Field active = ConnectionManager.class.getDeclaredField("active"), queue = ConnectionManager.class.getDeclaredField("queue");
		active.setAccessible(true);
		queue.setAccessible(true);
		ConnectionManager manager = ConnectionManager.getInstance();
		// Both collections empty means no fetch is running or waiting, so every result has been
		// posted.
		return ((Map<?, ?>) active.get(manager)).isEmpty() && ((List<?>) queue.get(manager)).isEmpty();
	}

	private static String text(View widget, int id) {
		return ((TextView) widget.findViewById(id)).getText().toString();
	}

	@Test
	public void widgetShowsTheSavedCarItsPriceAndCondition() throws Exception {
		saveUsedFavorite("30,000");
		View widget = update(addWidget());
		assertEquals("2025 Altura Tundrel S Sport Utility 4D", text(widget, R.id.TextViewVehicleName));
		// Value 26,800 less 10,000 miles over the 20,000 zero point at 0.12 a mile, Good = 1.0
		assertEquals("$25,600", text(widget, R.id.TextViewPrice));
		assertEquals("Condition: Good", text(widget, R.id.TextViewCondition));
		// The first update sets the baseline price, so no change badge shows yet.
		assertEquals(View.INVISIBLE, widget.findViewById(R.id.notificationBadge).getVisibility());
	}

	@Test
	public void carWithoutPhotosIsStillPricedAndSaved() throws Exception {
		saveUsedFavorite("30000");
		// The photo list is emptied before the widget is added, so both the price fetch and the
		// stored vehicle must cope with zero photos.
		DataServiceStandIn.set("models/12/Photos", "[]");
		int id = addWidget();
		assertEquals("$25,600", text(update(id), R.id.TextViewPrice));
		assertTrue(new SharedPreferencesWidget(app, id).getVehicle().getPhotos().isEmpty());
	}

	@Test
	public void changedPriceShowsTheBadgeAndMoreThanNineShowPlus() throws Exception {
		saveUsedFavorite("30000");
		int id = addWidget();
		// This first update records $25,600 as the baseline for later comparison.
		update(id);
		// Raising the value by 1,000 gives 27,800 − 1,200 = 26,600, a change that raises the count
		// to 1.
		DataServiceStandIn.set("vehicles/1011/Value", "27800");
		View widget = update(id);
		assertEquals("$26,600", text(widget, R.id.TextViewPrice));
		assertEquals(View.VISIBLE, widget.findViewById(R.id.notificationBadge).getVisibility());
		assertEquals("1", text(widget, R.id.notificationCount));

		// With the count preset to 9, one more change makes 10, which the badge shows as + instead
		// of a number.
		new SharedPreferencesWidget(app, id).setNotificationCount(9);
		DataServiceStandIn.set("vehicles/1011/Value", "28800");
		assertEquals("+", text(update(id), R.id.notificationCount));
	}

	@Test
	public void tapOpensTheUsedHubAtTheEstimatedMileage() throws Exception {
		saveUsedFavorite("30000");
		int id = addWidget();
		// Added ten days ago at 1,000 miles a month: 33 miles a day
		new SharedPreferencesWidget(app, id).setDateAdded(new DateTime().minusDays(10));
		// LinearLayoutButtonCenter is the tap target, and the intent it starts must name the
		// used-car hub.
		update(id).findViewById(R.id.LinearLayoutButtonCenter).performClick();
		TestSupport.waitFor(() -> true);
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ActivityUsedCarHub.class.getName(), opened.getComponent().getClassName());

		final ActivityUsedCarHub hub = Robolectric.buildActivity(ActivityUsedCarHub.class, opened).setup().get();
		final TextView mileage = hub.findViewById(R.id.EditTextMileage);
		// 30,000 plus 10 days at 33 miles a day gives 30,330, which the hub should fill in once it
		// is built from the tap's intent.
		TestSupport.waitFor(() -> "30330".equals(mileage.getText().toString()));
		// The hub also loads the saved trim into the shared criteria, so ApplicationEx must hold
		// trim 1011.
		assertEquals(1011, ApplicationEx.getInstance().getCarCriteria().getTrim().getId());
	}

	@Test
	public void deletingTheWidgetRemovesItsValuesAndFile() throws Exception {
		saveUsedFavorite("30000");
		int id = addWidget();
		update(id);
		// The widget keeps a file whose path SharedPreferencesWidget returns; it must exist after
		// an update and be gone after deletion.
		File copy = new File(new SharedPreferencesWidget(app, id).getFile());
		assertTrue(copy.exists());

		// setClass delivers the deletion broadcast straight to the provider, with the removed
		// widget's id as its extra.
		app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
				.setClass(app, WidgetProviderWhatsMyCarWorth.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
		TestSupport.waitFor(() -> true);
		assertFalse(copy.exists());
		// After deletion no widget preferences may remain at all.
		assertTrue(app.getSharedPreferences(SharedPreferencesWidget.PREFS_NAME, 0).getAll().isEmpty());
	}

	@Test
	public void withoutSavedUsedCarSetupShowsItsEmptyListAndAddsNoWidget() throws Exception {
		// Only a new-car favorite is saved, so setup has no used car to offer.
		saveFavorite(new NewCarCriteria(), 11, "Veloria", 1001, "LX Sedan 4D");
		ActivityWidgetConfigure setup = openSetup(widgets.createWidget(WidgetProviderWhatsMyCarWorth.class, R.layout.widget));
		assertEquals(0, setup.getListView().getCount());
		assertEquals(View.VISIBLE, setup.findViewById(android.R.id.empty).getVisibility());
		// Backing out must leave RESULT_CANCELED and write no widget preferences.
		setup.onBackPressed();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(setup).getResultCode());
		assertTrue(app.getSharedPreferences(SharedPreferencesWidget.PREFS_NAME, 0).getAll().isEmpty());
	}

	@Test
	public void carSavedWithoutMileageAsksForItAndRefusesNonNumbers() throws Exception {
		saveUsedFavorite(null);
		ActivityWidgetConfigure setup = openSetup(widgets.createWidget(WidgetProviderWhatsMyCarWorth.class, R.layout.widget));
		setup.getListView().getChildAt(0).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// With no saved mileage, the dialog shows the mileage row. Pressing OK without typing a
		// mileage must show the numbers-only toast, keep the result canceled and leave setup open.
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.LinearLayoutWidgetMileage).getVisibility());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.waitFor(() -> true);
		assertEquals(setup.getString(R.string.widget_enter_numbers), ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(setup).getResultCode());
		assertFalse(setup.isFinishing());
	}
}
