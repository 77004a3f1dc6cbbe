package com.welrivel.mobile.Business;

import com.welrivel.mobile.ApplicationEx;
import com.welrivel.mobile.Json.JsonHelper;
import com.welrivel.mobile.analytics.TrackingHelper;
import com.welrivel.mobile.views.hub.CarHub;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * The car being chosen: year, make, model and trim, the advertising category of the last choice
 * and the vehicle's name. Saved favourites and recents are these criteria written as JSON.
 */
public abstract class CarCriteria {

	@JsonProperty("Year")
	protected Year year;

	@JsonProperty("Make")
	protected Make make;

	@JsonProperty("Model")
	protected Model model;

	@JsonProperty("Trim")
	protected Trim trim;

	@JsonProperty("AdCatName")
	protected String adCatName;

	@JsonProperty("AdCatShortName")
	protected String adCatShortName;

	@JsonProperty("VehicleName")
	private String vehicleName;

	@JsonProperty("IsDealer")
	private boolean isDealer;

	public abstract boolean isNew();

	protected abstract String getTypeOfCar();

	protected abstract String getTypeOfCarAbbrev();

	public abstract String getDescription(Class<?> currentViewType);

	protected abstract void doPageTracking(String section, Class<?> currentViewType);

	@JsonIgnore
	public abstract Class<?> getActivityType();

	/**
	 * The whole choice, trim included.
	 */
	@JsonIgnore
	public String getDescription() {
		return getDescription(null);
	}

	/**
	 * Tracks the path page that lists items of the given type, under the current page name.
	 */
	public void doPageTrackingPath(Class<?> currentViewType) {
		doPageTracking(ApplicationEx.getInstance().getPageName(), currentViewType);
	}

	/**
	 * Tracks a hub page (or a page opened from the hub) under the given name.
	 */
	public void doPageTrackingHub(String section) {
		doPageTracking(section, CarHub.class);
	}

	@JsonIgnore
	protected String getTypeOfCarTracking() {
		return isNew() ? TrackingHelper.NewCarClassValue : TrackingHelper.UsedCarClassValue;
	}

	/**
	 * The values the list URLs take: {vehicle class, year name, make id, model id}; null where
	 * nothing is chosen yet.
	 */
	public String[] getArgs(Class<?> typeOf) {
		return new String[] {
				getTypeOfCarAbbrev() + "Car",
				year == null ? null : year.getName(),
				make == null ? null : Integer.toString(make.getId()),
				model == null ? null : Integer.toString(model.getId()) };
	}

	/**
	 * Stores the chosen item through the setter named after its type, so a Make goes to setMake.
	 */
	public void setUsingReflection(Business business, Class<?> propertyType) throws Exception {
		getClass().getMethod("set" + propertyType.getSimpleName(), propertyType).invoke(this, business);
	}

	/**
	 * The number of choices (year, make, model, trim) still missing.
	 */
	public int countMissingChoices() {
		int missing = 0;
		for (Object choice : new Object[] { year, make, model, trim }) {
			if (choice == null)
				missing++;
		}
		return missing;
	}

	public void clear() {
		year = null;
		make = null;
		model = null;
		trim = null;
		adCatName = null;
		adCatShortName = null;
		vehicleName = null;
	}

	/**
	 * A separate copy of these criteria, made by writing and reading them as JSON.
	 */
	public CarCriteria copy() {
		try {
			return JsonHelper.deserialize(JsonHelper.serialize(this), getClass());
		} catch (Exception e) {
			throw new IllegalStateException("Could not copy the car criteria", e);
		}
	}

	/**
	 * "New" or "Used" followed by the trim's id; the saved lists tell new from used by it.
	 */
	@JsonIgnore
	public String getSavedFilename() {
		return getTypeOfCarAbbrev() + (trim == null ? "" : Integer.toString(trim.getId()));
	}

	protected void addToString(StringBuilder s, Business business, String separator) {
		if (business != null) {
			s.append(business.getName());
			if (separator != null)
				s.append(separator);
		}
	}

	protected void addToString(StringBuilder s, String prefix, Business business) {
		if (business != null) {
			s.append(prefix);
			s.append(business.getName());
		}
	}

	public Year getYear() {
		return year;
	}

	public void setYear(Year year) {
		this.year = year;
	}

	public Make getMake() {
		return make;
	}

	public void setMake(Make make) {
		this.make = make;
	}

	public Model getModel() {
		return model;
	}

	public void setModel(Model model) {
		this.model = model;
	}

	public Trim getTrim() {
		return trim;
	}

	public void setTrim(Trim trim) {
		this.trim = trim;
	}

	public String getAdCatName() {
		return adCatName;
	}

	public void setAdCatName(String adCatName) {
		this.adCatName = adCatName;
	}

	public String getAdCatShortName() {
		return adCatShortName;
	}

	public void setAdCatShortName(String adCatShortName) {
		this.adCatShortName = adCatShortName;
	}

	public String getVehicleName() {
		return vehicleName;
	}

	public void setVehicleName(String vehicleName) {
		this.vehicleName = vehicleName;
	}

	public boolean getIsDealer() {
		return isDealer;
	}

	public void setIsDealer(boolean isDealer) {
		this.isDealer = isDealer;
	}
}
