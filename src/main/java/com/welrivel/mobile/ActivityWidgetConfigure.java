/*
 * Configures one home-screen widget: the starting intent supplies the widget id, the list shows
 * saved favourites, and a tap opens a dialog asking for miles per month plus any mileage or
 * condition the favourite lacks. On Add, save copies the favourite's file for this widget, stores
 * the vehicle and the answers in preferences kept per widget id, broadcasts a first update and
 * returns RESULT_OK with the id. Any earlier exit leaves the RESULT_CANCELED set at the start of
 * onCreate.
 */
package com.welrivel.mobile;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.welrivel.mobile.Business.UsedCarCriteria;
import com.welrivel.mobile.Business.VehiclePricing;
import com.welrivel.mobile.views.saved.FavoritesAdapter;

import java.io.File;

import org.joda.time.DateTime;

/**
 * The widget's setup step. Lists the saved used-car favourites; the one picked is copied for the
 * widget and its settings stored, asking only for what the favourite doesn't hold.
 */
public class ActivityWidgetConfigure extends ListActivity {

	/**
	 * Stays INVALID_APPWIDGET_ID when the intent has no extras or no id, and onCreate then
	 * finishes at once.
	 */
	private int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Backing out leaves the widget unplaced
		setResult(RESULT_CANCELED);
		setContentView(R.layout.widgetconfigure);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		}
		if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
			finish();
			return;
		}

		// Only the "Used..." favourites are listed, and a tap picks the car instead of opening it
		setListAdapter(new FavoritesAdapter(this) {
			@Override
			protected boolean showNew() {
				return false;
			}

			@Override
			public void onClick(View v) {
				ViewHolder viewHolder = (ViewHolder) v.getTag();
				// The holder's position locates the favourite's file, and its criteria are cast to
				// UsedCarCriteria for their mileage and condition.
				askForDetails(getFilePath(viewHolder.position), (UsedCarCriteria) viewHolder.carCriteria);
			}
		});
	}

	private void askForDetails(final File fileFavorite, final UsedCarCriteria criteria) {
		final View view = getLayoutInflater().inflate(R.layout.widgetconfiguredialog, null);
		// Every non-digit is stripped, so "45,000 miles" becomes "45000"; a non-empty result hides
		// the mileage field and is used as it is.
		final String mileage = criteria.getMileage() == null ? "" : criteria.getMileage().replaceAll("[^0-9]", "");
		final int condition = criteria.getVehicleCondition();
		// Any code from Excellent to Fair inclusive counts as a known condition and hides the
		// radio group; anything else asks for it.
		final boolean hasCondition = condition >= UsedCarCriteria.Excellent && condition <= UsedCarCriteria.Fair;
		view.findViewById(R.id.LinearLayoutWidgetMileage).setVisibility(mileage.length() > 0 ? View.GONE : View.VISIBLE);
		view.findViewById(R.id.LinearLayoutWidgetCondition).setVisibility(hasCondition ? View.GONE : View.VISIBLE);

		new AlertDialog.Builder(this)
				.setTitle(R.string.widget_configure_details)
				.setView(view)
				.setPositiveButton(R.string.widget_add, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						try {
							// Only fields still visible are read; an empty or non-numeric entry
							// makes parseInt throw, which shows the toast and saves nothing, and
							// miles per month is asked every time.
							String mileageText = mileage.length() > 0 ? mileage
									: ((EditText) view.findViewById(R.id.EditTextWidgetMileage)).getText().toString();
							int milesPerMonth = Integer.parseInt(((EditText) view.findViewById(R.id.EditTextWidgetMilesPerMonth)).getText().toString());
							String conditionName = hasCondition ? getConditionName(condition)
									: getConditionName(((RadioGroup) view.findViewById(R.id.RadioGroupWidgetCondition)).getCheckedRadioButtonId());
							save(fileFavorite, criteria, Integer.parseInt(mileageText), conditionName, milesPerMonth);
						} catch (NumberFormatException e) {
							Toast.makeText(ActivityWidgetConfigure.this, R.string.widget_enter_numbers, Toast.LENGTH_LONG).show();
						}
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}

	/**
	 * Takes a UsedCarCriteria condition code or a condition radio button id, and gives the key the
	 * prices are stored under.
	 */
	private static String getConditionName(int condition) {
		// One int serves both kinds of input; with no radio button checked the id is -1, which
		// matches none, so VERYGOOD comes back, as for any other unmatched value.
		if (condition == UsedCarCriteria.Excellent || condition == R.id.RadioButtonWidgetExcellent)
			return VehiclePricing.EXCELLENT;
		if (condition == UsedCarCriteria.Good || condition == R.id.RadioButtonWidgetGood)
			return VehiclePricing.GOOD;
		if (condition == UsedCarCriteria.Fair || condition == R.id.RadioButtonWidgetFair)
			return VehiclePricing.FAIR;
		return VehiclePricing.VERYGOOD;
	}

	private void save(File fileFavorite, UsedCarCriteria criteria, int mileage, String condition, int milesPerMonth) {
		try {
			File fileWidget = FileWidget.create(fileFavorite, appWidgetId, this);
			SharedPreferencesWidget prefs = new SharedPreferencesWidget(this, appWidgetId);
			// A favourite without a trim throws here and ends in the failure toast through the
			// catch below.
			prefs.setVehicleId(criteria.getTrim().getId());
			String name = criteria.getVehicleName();
			// An empty or null vehicle name falls back to the favourite's description.
			prefs.setVehicleName(name == null || name.length() == 0 ? criteria.getDescription() : name);
			prefs.setMileage(mileage);
			prefs.setCondition(condition);
			prefs.setSelectionHistory(criteria.getSelectionHistory() == null ? "" : criteria.getSelectionHistory());
			prefs.setDateAdded(new DateTime());
			prefs.setFile(fileWidget.getAbsolutePath());
			prefs.setMilesDriven(milesPerMonth);
		} catch (Exception e) {
			// Any failure while copying or storing stops before the broadcast, so the result stays
			// canceled and the screen stays open for another pick.
			e.printStackTrace();
			Toast.makeText(this, R.string.widget_failed, Toast.LENGTH_LONG).show();
			return;
		}

		// The first update: the provider starts UpdateService for this widget
		Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE, null, this, WidgetProviderWhatsMyCarWorth.class);
		update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { appWidgetId });
		sendBroadcast(update);

		// The launcher takes the widget id back with RESULT_OK as the sign to place the widget.
		Intent result = new Intent();
		result.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		setResult(RESULT_OK, result);
		finish();
	}
}
