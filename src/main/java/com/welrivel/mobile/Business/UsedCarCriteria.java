/*
 * Holds a used-car selection: the inherited year, make, model and trim, plus mileage, selection
 * history and condition. It turns that selection into a screen caption and a page-tracking event.
 * getDescription and doPageTracking both branch on the current view class, and each deeper view
 * adds the earlier selections. doPageTracking fills a key map through the trackYear, trackMake,
 * trackModel and trackTrim helpers, then passes it to TrackingHelper.
 */
package com.welrivel.mobile.Business;

import com.welrivel.mobile.ActivityUsedCarHub;
import com.welrivel.mobile.analytics.TrackingHelper;
import com.welrivel.mobile.views.hub.CarHub;

import java.util.HashMap;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class UsedCarCriteria extends CarCriteria
{
	@JsonProperty("Mileage")
	private String mileage;
	
	@JsonProperty("SelectionHistory")
	private String selectionHistory;

	/**
	 * Serialized as VehicleCondition. The Excellent to Fair constants below are 1 to 4.
	 */
	@JsonProperty("VehicleCondition")
    private int vehicleCondition;

    public final static int Excellent = 1;
    public final static int VeryGood = 2;
    public final static int Good= 3;
    public final static int Fair= 4;

	@Override
	public boolean isNew() 
	{
		return false;
	}
	
	@Override
	protected String getTypeOfCar()
	{
		return getTypeOfCarAbbrev() + " Car";
	}

	@Override
	protected String getTypeOfCarAbbrev()
	{
		return "Used";
	}
	
	/**
	 * The caption lists only choices made before the current view. The Year view shows the car
	 * type ("Used Car"), Make shows year, Model shows year and make, and Trim shows year, make and
	 * model. Any other view shows all four.
	 */
	public String getDescription(Class<?> currentViewType)
	{
		StringBuilder s = new StringBuilder();
		
		if (currentViewType == Year.class)
		{
			s.append(getTypeOfCar());
		}
		else if (currentViewType == Make.class)
		{
			addToString(s, year, null);
		}
		else if (currentViewType == Model.class)
		{
			addToString(s, year, " ");
			addToString(s, make, null);
		}
		else if (currentViewType == Trim.class)
		{
			addToString(s, year, " ");
			addToString(s, make, ", ");
			addToString(s, model, null);
		}
		else
		{
			addToString(s, year, " ");
			addToString(s, make, ", ");
			addToString(s, model, ", ");
			addToString(s, trim, null);
		}
		
		return s.toString();
	}
    
    /**
     * Views other than Year, Make, Model, Trim and CarHub return early without tracking. Each view
     * tracks the selections from earlier steps, so those selections must be set; CarHub also needs
     * a trim. Key "1" carries the car type, while "2" and "pageName" carry the section.
     */
    protected void doPageTracking(String section, Class<?> currentViewType)
    {
    	StringBuilder s = new StringBuilder("/");
    	s.append(getTypeOfCarTracking());
    	
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("1", getTypeOfCarTracking());
		hashMap.put("pageName", section);		
		hashMap.put("2", section);
    	
    	// The Year view adds no selection keys but is still tracked below.
    	if (currentViewType == Year.class)
		{
    	}
		else if (currentViewType == Make.class)
		{
			addToString(s, "/", year);

			trackYear(hashMap);
		}
		else if (currentViewType == Model.class)
		{			
			addToString(s, "/", year);
			addToString(s, "/", make);
			trackYear(hashMap);
			trackMake(hashMap);
		}
		else if (currentViewType == Trim.class)
		{						
			addToString(s, "/", year);
			addToString(s, "/", make);
			addToString(s, "/", model);
			trackYear(hashMap);
			trackMake(hashMap);
			trackModel(hashMap);
		}
		else if (currentViewType == CarHub.class)
		{
			addToString(s, "/", year);
			addToString(s, "/", make);
			addToString(s, "/", model);
			
			s.append("/");
			s.append(trim == null ? "" : Integer.toString(trim.getId()));
			
			trackYear(hashMap);
			trackMake(hashMap);
			trackModel(hashMap);
			trackTrim(hashMap);
		}
		else return;
		
    	s.append("/");
    	s.append(section);
		
		// Key "3" is added only when an ad category name is set.
		if (adCatName != null)
			hashMap.put("3", adCatName);
		
		TrackingHelper.trackPage(hashMap);    	
    }

	/**
	 * Key "4" holds the year's display name.
	 */
	private void trackYear(HashMap<String, Object> hashMap)
	{
		hashMap.put("4", getYear().getName());
	}

	/**
	 * Example: a year named "Y" and a make "M" with id 7 give "26"="7", "8"="Y M" and "5"="M".
	 */
	private void trackMake(HashMap<String, Object> hashMap)
	{
		hashMap.put("26", String.format("%d", getMake().getId()));
		hashMap.put("8", String.format("%s %s", getYear().getName(), getMake().getName()));
		hashMap.put("5", getMake().getName());
	}
	
	/**
	 * Key "9" holds year, make and model, "27" the model id, and "6" make and model, with names
	 * joined by spaces.
	 */
	private void trackModel(HashMap<String, Object> hashMap)
	{
		hashMap.put("9", String.format("%s %s %s", getYear().getName(), getMake().getName(), getModel().getName()));
		hashMap.put("27", String.format("%d", getModel().getId()));
		hashMap.put("6", String.format("%s %s", getMake().getName(), getModel().getName()));
	}
	
	/**
	 * Key "28" holds the trim id, "7" make, model and trim, and "10" year, make, model and trim.
	 */
	private void trackTrim(HashMap<String, Object> hashMap)
	{
		hashMap.put("28", String.format("%d", getTrim().getId()));
		hashMap.put("7", String.format("%s %s %s", getMake().getName(), getModel().getName(), getTrim().getName()));
		hashMap.put("10", String.format("%s %s %s %s", getYear().getName(), getMake().getName(), getModel().getName(), getTrim().getName()));
	}
      
  	/**
  	 * Excluded from JSON. Returns the used-car hub activity class.
  	 */
  	@Override
  	@JsonIgnore
	public Class<?> getActivityType()
	{
		return ActivityUsedCarHub.class;
	}

	public void setMileage(String mileage)
	{
		this.mileage = mileage;
	}

	public String getMileage()
	{
		return mileage;
	}

	public void setSelectionHistory(String selectionHistory)
	{
		this.selectionHistory = selectionHistory;
	}

	public String getSelectionHistory()
	{
		return selectionHistory;
	}

    public int getVehicleCondition()
    {
        return vehicleCondition;
    }

    public void setVehicleCondition(int vehicleCondition)
    {
        this.vehicleCondition = vehicleCondition;
    }
}
