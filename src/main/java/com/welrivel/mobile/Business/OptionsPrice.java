/*
 * Requests a configured price for a vehicle. getUrl builds the query from the vehicle id and zip
 * code in params, the vehicle's mileage and its options' selection history. As a side effect, it
 * copies the mileage and history into the app's used-car criteria.
 */
package com.welrivel.mobile.Business;

import com.welrivel.mobile.ApplicationEx;

import org.codehaus.jackson.annotate.JsonProperty;

public class OptionsPrice extends VehiclePricing implements IHttpFetch
{
	public void setSelectedOptions(SelectedOptionsList selectedOptions)
	{
		SelectedOptions = selectedOptions;
	}

	public SelectedOptionsList getSelectedOptions()
	{
		return SelectedOptions;
	}
	
	@JsonProperty("SelectedOptions")
	private SelectedOptionsList SelectedOptions;
	
	private Vehicle vehicle;

	@Override
	public Class<?> getTheClass() 
	{
		return OptionsPrice.class;
	}

	/**
	 * With no vehicle set, returns "" and saves nothing. params[0] is the vehicle id and params[1]
	 * is the zip code. A null mileage is sent empty, as "mileage=&".
	 */
	@Override
	public String getUrl(String[] params)
	{
		String url = "";
		if (vehicle != null)
		{
			String mileage = vehicle.getMileage();
			
			url = String.format("%s/configuredprice?vehicleid=%s&zipcode=%s&mileage=%s&selectionHistory=%s",
					"http://data.autoguide.example/iphonedata", 
					params[0], //vehicleId
					params[1], //Zip code
					mileage == null ? "" : mileage,
					vehicle.getOptions().getSelectionHistory());
			saveWidgetFields();
		}
		
		return url;
	}

	/**
	 * Acts only when the global criteria is a UsedCarCriteria. A null mileage, or a missing
	 * vehicle or options, is stored as "".
	 */
	private void saveWidgetFields()
	{
		CarCriteria carCriteria = ApplicationEx.getInstance().getCarCriteria();
		if(carCriteria instanceof UsedCarCriteria)
		{
			String mileage = null;
			if(vehicle != null)
				mileage = vehicle.getMileage();
			
			UsedCarCriteria usedCarCriteria = (UsedCarCriteria)carCriteria;
			usedCarCriteria.setMileage(mileage == null ? "" : mileage);
			usedCarCriteria.setSelectionHistory(vehicle == null || vehicle.getOptions() == null ? "" : vehicle.getOptions().getSelectionHistory());
		}
	}

	@Override
	protected String getPath()
	{
		return "/configuredprice?mileage={2}&selectionHistory={3}&";
	}

	public void setVehicle(Vehicle vehicle)
	{
		this.vehicle = vehicle;
	}
	
	public Vehicle getVehicle()
	{
		return vehicle;
	}
}
