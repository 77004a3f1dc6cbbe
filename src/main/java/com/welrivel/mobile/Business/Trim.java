/*
 * A trim level read from JSON, holding a category, its vehicles and advertising category codes,
 * with id and name inherited from Business. putDetails turns one vehicle into a single-vehicle
 * trim, taking its id and name. getDetails reads back the first vehicle's text. Both are
 * @JsonIgnore, so Jackson does not treat them as properties.
 */
package com.welrivel.mobile.Business;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class Trim extends Business implements IAdvertisingCategory
{
	@JsonProperty("Category")
	private String Category;

	@JsonProperty("Vehicles")
	private ArrayList<VehicleNew> Vehicles;

	@JsonProperty("AdCat")
	private String AdCat;

	@Override
	public String getAdCat()
	{
		return AdCat;
	}

	@Override
	public void setAdCat(String adCat)
	{
		AdCat = adCat;
	}

	@JsonProperty("AdCatShort")
	private String AdCatShort;

	@Override
	public String getAdCatShort()
	{
		return AdCatShort;
	}

	@Override
	public void setAdCatShort(String adCatShort)
	{
		AdCatShort = adCatShort;
	}

	public String getCategory()
	{
		return Category;
	}

	public ArrayList<VehicleNew> getVehicles()
	{
		return Vehicles;
	}

	public void setCategory(String category)
	{
		Category = category;
	}

	public void setVehicles(ArrayList<VehicleNew> vehicles)
	{
		Vehicles = vehicles;
	}

	/**
	 * Replaces any existing vehicle list rather than adding to it.
	 */
	@JsonIgnore
	public void putDetails(VehicleNew vehicle)
	{
		setId(vehicle.getId());
		setName(vehicle.getName());
		ArrayList<VehicleNew> vehicles = new ArrayList<VehicleNew>();
		vehicles.add(vehicle);
		setVehicles(vehicles);
	}
	
	/**
	 * Returns "" when the vehicle list is null or empty.
	 */
	@JsonIgnore
	public String getDetails()
	{
		ArrayList<VehicleNew> vehicleNews = getVehicles();
		return vehicleNews != null && vehicleNews.size() > 0 ? vehicleNews.get(0).toString() : "";
	}
}
