/*
 * Drives the options page. The constructor starts an options fetch and wires the mileage field,
 * the disclaimer button, the apply button and the condition grid. It also creates a
 * CarHubConfiguratorPrices that is given this object. When the fetch returns, OnPostExecute stores
 * the options, builds their controls, and setOptionsOnVehicle puts them on the vehicle, starts
 * price listening, fills mileage and condition, and applies any widget history. Mileage edits
 * reach the vehicle through the threshold callback, and onClick and showPage flip between the
 * hidden options page and its neighbour.
 */
package com.welrivel.mobile.views.hub;

import android.text.Editable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.welrivel.mobile.ActivityHub;
import com.welrivel.mobile.Business.IHttpFetch;
import com.welrivel.mobile.Business.Options;
import com.welrivel.mobile.Business.Vehicle;
import com.welrivel.mobile.DataBinding.BindingAttribute;
import com.welrivel.mobile.Http.IHttpFetchCallback;
import com.welrivel.mobile.R;
import com.welrivel.mobile.WidgetHub;
import com.welrivel.mobile.views.INotify;
import com.welrivel.mobile.views.OnGridCheckedChangeListener;
import com.welrivel.mobile.views.ThresholdEditText;
import com.welrivel.mobile.views.ThresholdTextChanged;
import com.welrivel.mobile.views.ToggleButtonGroupTableLayout;
import com.welrivel.mobile.views.animation.AnimationHelper;
import com.welrivel.mobile.views.animation.ViewFlipperHelper;

import java.beans.PropertyChangeEvent;

public class CarHubConfigurator extends CarHub implements IHttpFetchCallback,
		INotify, View.OnClickListener, View.OnTouchListener,
		OnGridCheckedChangeListener {

	private ThresholdEditText editTextMileage;
	private CarHubConfiguratorPrices carHubConfigurationPrices;
	/**
	 * Set only when an Options fetch succeeds. Until then it is null, and setOptionsOnVehicle does
	 * nothing.
	 */
	@BindingAttribute(propertyName = "TypeOfPrice", resourceId = R.id.ListViewValue)
	private Options options;
	/**
	 * Stays null until the options fetch succeeds. CarHubConfiguratorPrices reaches it through
	 * getCarHubPageConfiguratorOptions to enable and disable the controls around a price fetch.
	 */
	private CarHubConfiguratorOptions carHubPageConfiguratorOptions;
	private ToggleButtonGroupTableLayout gridGroupCondition;

	private Button applyButton;

	public CarHubConfigurator(ViewFlipperHelper flipper, int nextScreenPosition,
			ActivityHub activityHub, Button buttonEnterMileage) {
		super(flipper, nextScreenPosition, activityHub);

		// Starts the options request. The filled Options job comes back as the job argument of
		// OnPostExecute.
		FetchOptions();

		editTextMileage = (ThresholdEditText) activityHub
				.findViewById(R.id.EditTextMileage);
		// Without a vehicle the field stays disabled. setOptionsOnVehicle enables it once options
		// are applied.
		editTextMileage.setEnabled(getActivityHub().getVehicle() != null);
		editTextMileage.setThreshold(1000);
		editTextMileage.setDisableThresholdOnEmptyInput(false);
		editTextMileage.setOnThresholdTextChanged(new ThresholdTextChanged() {
			public void onThersholdTextChanged(Editable s) {
				int position = editTextMileage.getSelectionEnd();
				// Hack to keep all the text selected when field is refocused
				// and restore the position if it was selected on clicked
				// position.
				editTextMileage.setSelectAllOnFocus(false);
				// callback copies the field text onto the vehicle as its mileage. Select-all is
				// off during the call and switched back on afterwards, and the caret is then put
				// back at the saved position.
				callback();
				editTextMileage.setSelectAllOnFocus(true);
				editTextMileage.setSelection(position);
				
			}
		});

		// Touches on the options page, its scroll view and the flipper header hide the soft
		// keyboard. onTouch returns false, so those views still get the touch.
		hideKeyboardOnTouchOutsideMileage(flipper, activityHub);

		// The prices helper gets this object so it can clear mileage focus and toggle the option
		// controls while a price fetch runs.
		carHubConfigurationPrices = new CarHubConfiguratorPrices(activityHub, this);

		// A click here lands in the else branch of onClick, which opens the options page.
		buttonEnterMileage.setOnClickListener(this);

		RelativeLayout layoutMileage = (RelativeLayout) activityHub
				.findViewById(R.id.RelativeLayoutMileage);
		buttonDisclaimer = (ButtonDisclaimer) layoutMileage
				.findViewById(R.id.DisclaimerButton);
		buttonDisclaimer.setClickable(true);
		// Stays disabled until setOptionsOnVehicle has applied options to a vehicle.
		buttonDisclaimer.setEnabled(false);
		buttonDisclaimer.setupDisclaimer(activityHub);

		RelativeLayout layoutConfig = (RelativeLayout) activityHub
				.findViewById(R.id.LayoutConfig);
		applyButton = (Button) layoutConfig.findViewById(R.id.buttonApply);

		applyButton.setOnClickListener(this);

		gridGroupCondition = (ToggleButtonGroupTableLayout) layoutConfig
				.findViewById(R.id.RadioGridCondition);
		// Condition picks come back through onGridCheckedChanged.
		gridGroupCondition.setOnCheckedChangedListener(this);
	}

	private void hideKeyboardOnTouchOutsideMileage(ViewFlipperHelper flipper,
			ActivityHub activity) {
		View configurationPage = activity.findViewById(R.id.LayoutConfig);
		configurationPage.setOnTouchListener(this);
		View scrollOptions = configurationPage
				.findViewById(R.id.ScrollViewOptions);
		scrollOptions.setOnTouchListener(this);
		View headerViewVehicle = flipper.getHeaderView();
		headerViewVehicle.setOnTouchListener(this);
	}

	private void FetchOptions() {
		Options options = new Options();
		fetch(options);
	}

	@Override
	protected String getPageName() {
		return "Options";
	}

	@Override
	protected String getPageNameForTracking() {
		return "Options";
	}

	/**
	 * Only a successful Options job is handled. Any other job type is ignored. A failure is only
	 * logged, which leaves the mileage field and the disclaimer as they were.
	 */
	@Override
	public void OnPostExecute(IHttpFetch job, Exception e) {

		if (e == null) {

			if (job instanceof Options) {

				options = (Options) job;
				// receive HTTP options data from server.
				ActivityHub activityHub = getActivityHub();
				// The option controls are built before setOptionsOnVehicle, because the widget
				// path there requests a price and that request disables these controls.
				carHubPageConfiguratorOptions = new CarHubConfiguratorOptions(
						activityHub, options, getFlipper().getFlipper());
				

				setOptionsOnVehicle();

			}

		} else {

			Log.i("Kbb", "HttpFetch for CarHubConfigurator was not successful");
		}
	}

	/**
	 * Needs both a vehicle and fetched options. If the vehicle arrives later, propertyChange with
	 * "Vehicle" calls this again. addMileageListener adds the vehicle's "Mileage" listener only
	 * the first time.
	 */
	private void setOptionsOnVehicle() {

		// put the fetched options data on the vehicle
		Vehicle vehicle = getActivityHub().getVehicle();
		if (vehicle != null) {
			if (options != null) {
				vehicle.setOptions(options);

				this.carHubConfigurationPrices.addMileageListener();

				carHubConfigurationPrices
						.listenToChanges(options);

				// update mileage value
				String mileage = vehicle.getMileage() == null
						|| vehicle.getMileage().length() == 0 ? vehicle
						.getMileageZeroPoint() : vehicle.getMileage();
				// The text is the vehicle's mileage, or its zero-point mileage when the stored
				// mileage is null or empty.
				editTextMileage.setText(mileage);
				editTextMileage.setEnabled(true);
				editTextMileage.setSelection(mileage.length());
				// update condition value
				this.gridGroupCondition.setCheckedRadioButtonId(getIdByCondition(vehicle.getCondition()));
				// getIdByCondition returns -1 for a condition it does not map, in which case that
				// id is what the grid gets.
				buttonDisclaimer.setEnabled(true);

				// When the widget flag is set, its mileage replaces the text just placed in the
				// field.
				useMileageAndSelectionHistoryFromWidget();
				// Moving focus to the scroll view takes it off the mileage field.
				activity.findViewById(R.id.ScrollViewOptions)
							.requestFocus();
			}
		}
	}

	/**
	 * Runs only while the widget hub's flag is set. It copies the widget's mileage and selection
	 * history, marks mileage as entered and requests a price. It then clears the flag, so one
	 * hand-off is applied once.
	 */
	private void useMileageAndSelectionHistoryFromWidget() {
		ActivityHub activityHub = getActivityHub();
		WidgetHub widgetHub = activityHub.getWidgetHub();
		if (widgetHub.getUseWidget()) {
			editTextMileage.setText(widgetHub.getMileage());
			editTextMileage.setSelection(widgetHub.getMileage().length());
			Vehicle vehicle = activityHub.getVehicle();
			vehicle.getOptions().setSelectionHistory(
					widgetHub.getSelectionHistory());

			getActivityHub().getVehicle().setMileageEntered();
			carHubConfigurationPrices.fetchOptionsPrice();

			widgetHub.setUseWidget(false);
		}
	}

	/**
	 * A "Vehicle" event reapplies the options once a vehicle exists. Any other property name
	 * triggers a new price fetch.
	 */
	public void propertyChange(PropertyChangeEvent event) {
		ActivityHub activityHub = getActivityHub();
		Vehicle vehicle = activityHub.getVehicle();

		if (event.getPropertyName().contentEquals("Vehicle")) {
			if (vehicle != null) {
				setOptionsOnVehicle();
			}
		} else {
			// option price is set from changes on mileage and list of options 
			carHubConfigurationPrices.fetchOptionsPrice();
		}
	}

	@Override
	public void callback() {
		setMileageOnVehicle();
	}

	private void setMileageOnVehicle() {
		Vehicle vehicle = getActivityHub().getVehicle();
		if (vehicle != null) {
			vehicle.setMileageEntered();
			vehicle.setMileage(getMileageText());
		}
	}

	/**
	 * Also writes the field text onto the vehicle. The result is true only for a positive number:
	 * "" and "0" give false, "12000" gives true.
	 */
	public boolean isMileageEntered() {
		boolean valid = false;
		Vehicle vehicle = getActivityHub().getVehicle();
		if (vehicle != null) {
			String mileageText = getMileageText();
			vehicle.setMileage(mileageText);
			if (mileageText.length() > 0) {
				int mileage = Integer.parseInt(mileageText);
				if (mileage > 0) {
					valid = true;
				}
			}
		}
		return valid;
	}

	private String getMileageText() {
		// A null Editable is read as the empty string, so callers can always take its length.
		return editTextMileage.getText() != null ? editTextMileage.getText()
				.toString() : "";
	}

	public CarHubConfiguratorOptions getCarHubPageConfiguratorOptions() {
		return carHubPageConfiguratorOptions;
	}

	@Override
	public void onClick(View v) {
		// The apply button moves the flipper forward with a right-to-left animation and tells the
		// helper the hidden page is gone. Any other view, here the enter-mileage button, opens the
		// page through showPage.
		ViewFlipper flipper = ((ViewFlipper) activity
				.findViewById(R.id.flipperWithHidden));
		if (v == applyButton) {
			editTextMileage.hideSoftKeyboard(v);

			flipper.setInAnimation(AnimationHelper.inFromRightAnimation());
			flipper.setOutAnimation(AnimationHelper.outToLeftAnimation());
			flipper.showNext();
			this.flipper.hidingHiddenPage();
		} else {
			showPage(true);
		}
	}

	@Override
	public void complete() {
	}

	/**
	 * Animations are set only when animate is true. Otherwise showNext uses whatever animations
	 * the flipper last had. The helper then learns that the configuration page and header are
	 * showing, and the view is tracked.
	 */
	public void showPage(boolean animate) {
		View configurationPage = activity.findViewById(R.id.LayoutConfig);
		ViewFlipper flipperWithHidden = (ViewFlipper) activity
				.findViewById(R.id.flipperWithHidden);

		if (animate) {
			flipperWithHidden.setInAnimation(AnimationHelper
					.inFromLeftAnimation());
			flipperWithHidden.setOutAnimation(AnimationHelper
					.outToRightAnimation());
		}

		flipperWithHidden.showNext();
		flipper.showingHiddenPage(configurationPage, header);
		track();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		editTextMileage.hideSoftKeyboard(v);
		return false;
	}

	@Override
	public void cleanUp() {
		// The threshold listener is detached first, so later text changes no longer write mileage
		// to the vehicle.
		editTextMileage.setOnThresholdTextChanged(null);
		super.cleanUp();
	}

	public void clearFocusMileageEntry() {
		editTextMileage.clearFocus();
	}

	@Override
	public void onGridCheckedChanged(ToggleButtonGroupTableLayout group,
			int checkedId) {

		// Ids not listed here leave the vehicle condition unchanged. Before the vehicle arrives there
		// is none to set; setOptionsOnVehicle then checks the vehicle's own condition.
		if (activity.getVehicle() == null)
			return;
		switch (checkedId) {
		case R.id.RadioButtonExcellent:
			activity.getVehicle().setCondition(R.string.Excellent);
			break;
		case R.id.RadioButtonGood:
			activity.getVehicle().setCondition(R.string.Good);
			break;
		case R.id.RadioButtonVeryGood:
			activity.getVehicle().setCondition(R.string.VeryGood);
			break;
		case R.id.RadioButtonFair:
			activity.getVehicle().setCondition(R.string.Fair);
			break;
		}
	}

	/**
	 * The reverse of onGridCheckedChanged: it maps a condition string id to its radio button id,
	 * or -1 when unmapped.
	 */
	public int getIdByCondition(int condition) {
		int id = -1;
		switch (condition) {
		case R.string.Excellent: id = R.id.RadioButtonExcellent;break;
		case R.string.VeryGood: id = R.id.RadioButtonVeryGood;break;
		case R.string.Good: id = R.id.RadioButtonGood;break;
		case R.string.Fair: id = R.id.RadioButtonFair;break;		
		}
		return id;
	}

}
