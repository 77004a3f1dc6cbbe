package com.welrivel.mobile.views.hub;

import com.welrivel.mobile.ActivityHub;
import com.welrivel.mobile.Business.IHttpFetch;
import com.welrivel.mobile.Business.Options;
import com.welrivel.mobile.Business.OptionsPrice;
import com.welrivel.mobile.Business.Vehicle;
import com.welrivel.mobile.DataBinding.BindingAttribute;
import com.welrivel.mobile.R;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Refetches OptionsPrice for the vehicle when mileage, selection history or an option's IsSelected
 * changes.
 */
public class CarHubConfiguratorPrices extends CarHub implements
		PropertyChangeListener {

	@BindingAttribute(propertyName = "TypeOfPrice", resourceId = R.id.ListViewValue)
	SpinnerCondition spinner;

	/**
	 * Ensures the vehicle gets this "Mileage" listener at most once.
	 */
	private boolean mileageListernerAdded = false;
	private final CarHubConfigurator carHubPageConfigurator;

	private OptionsPrice optionsPrice;

	public CarHubConfiguratorPrices(ActivityHub activityHub,
			CarHubConfigurator carHubPageConfigurator) {
		super(activityHub);
		activity = activityHub;
		this.carHubPageConfigurator = carHubPageConfigurator;
	}

	/**
	 * Does nothing without a vehicle. The option controls stay disabled until OnPostExecute
	 * enables them again.
	 */
	public void fetchOptionsPrice() {
		carHubPageConfigurator.clearFocusMileageEntry();
		Vehicle vehicle = getActivityHub().getVehicle();
		if (vehicle != null) {
			carHubPageConfigurator.getCarHubPageConfiguratorOptions()
					.setEnabled(false);
			OptionsPrice optionsPrice = new OptionsPrice();
			optionsPrice.setVehicle(vehicle);
			postFetch(optionsPrice);
		}
	}

	@Override
	protected String getPageName() {
		return null;
	}

	@Override
	protected String getPageNameForTracking() {
		return "ConfigurationUpdate";
	}

	@Override
	public void OnPostExecute(IHttpFetch job, Exception e) {
		if (e == null) {

			optionsPrice = (OptionsPrice) job;
			updateFetchedOptionsPriceForDisplay(optionsPrice);
		}
		Options options = getActivityHub().getVehicle().getOptions();
		// Option listeners are removed and re-added after the fetched price has been copied onto
		// the vehicle, or after a failed fetch, so the next change prices again. Removing first
		// keeps one registration.
		unListenToChanges(options);
		listenToChanges(options);
		carHubPageConfigurator.getCarHubPageConfiguratorOptions()
				.setEnabled(true);
	}

	void addMileageListener() {
		if (!mileageListernerAdded) {
			ActivityHub activityHub = getActivityHub();
			Vehicle vehicle = activityHub.getVehicle();
			if (vehicle != null) {
				vehicle.addPropertyChangeListener("Mileage", this);
				mileageListernerAdded = true;
			}
		}
	}

	private void updateFetchedOptionsPriceForDisplay(
			OptionsPrice fetchedOptionsPrice) {
		Vehicle vehicle = getActivityHub().getVehicle();
		vehicle.copy(fetchedOptionsPrice);
	}

	// Listen to changes in data that should cause a new price fetch.
	public void listenToChanges(Options options) {
		options.addPropertyChangeListener("selectionHistory", this);
		options.addPropertyChangeListenerConfigurationChanges("IsSelected");
	}

	// Stop listening to events that previously caused a new
	// price fetch.
	public void unListenToChanges(Options options) {
		options.removeAllPropertyChangeListeners("selectionHistory", this);
		options.removePropertyChangeListenerConfigurationChanges("IsSelected");
	}

	/**
	 * Option listeners are dropped on the first change and restored when the fetch ends, so
	 * further option changes do not start extra fetches meanwhile. The mileage listener stays
	 * attached.
	 */
	public void propertyChange(PropertyChangeEvent event) {
		Options options = getActivityHub().getVehicle().getOptions();
		if (options != null) {
			unListenToChanges(options);
		}
		fetchOptionsPrice();

	}

	public OptionsPrice getOptionsPrice() {
		return optionsPrice;
	}

}
