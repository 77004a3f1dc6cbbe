/*
 * Selection state for the new-car path. It builds a page title from the make, model, year and trim
 * chosen so far, and sends page tracking data under numbered keys. doPageTracking uses the page
 * class to decide which selections to report, and sends only when every selection that page needs
 * is set. trackDealerPage always reports the make. Each track helper adds one selection level and
 * also reads the earlier levels, so those must be set first.
 */
package com.welrivel.mobile.Business;

import android.util.Log;

import com.welrivel.mobile.ActivityNewCarHub;
import com.welrivel.mobile.analytics.TrackingHelper;
import com.welrivel.mobile.views.hub.CarHub;

import java.util.HashMap;

import org.codehaus.jackson.annotate.JsonIgnore;

public class NewCarCriteria extends CarCriteria {
	
	@Override
	public boolean isNew() {
		return true;
	}
	
	@Override
	protected String getTypeOfCar() {
		// Gives "New Car".
		return new StringBuilder(getTypeOfCarAbbrev()).append(" Car").toString();
	}
	@Override
	protected String getTypeOfCarAbbrev() {
		return"New";
	}

	
	@Override
	public String getDescription(Class<?> currentViewType) {

		StringBuilder flyoutTitle = new StringBuilder();
		// Each page shows what was chosen before it. Make shows only "New Car" and Model shows the
		// make. Year adds the model, Trim puts the year first, and any other page adds the trim.
		if (currentViewType == Make.class) { 
			
			flyoutTitle.append(getTypeOfCar());
			
		} else if (currentViewType == Model.class) { 
			
			addToString(flyoutTitle, make, null); 
					
		} else if (currentViewType == Year.class) { 
			
			addToString(flyoutTitle, make, ", "); 
			addToString(flyoutTitle, model, null); 
			
		} else if (currentViewType == Trim.class) { 
			
			addToString(flyoutTitle, year, " "); 
			addToString(flyoutTitle, make, ", "); 
			addToString(flyoutTitle, model, null); 
			
		} else { 
			
			addToString(flyoutTitle, year, " ");
			addToString(flyoutTitle, make, ", ");
			addToString(flyoutTitle, model, ", ");
			addToString(flyoutTitle, trim, null);
			
		}
		
		return flyoutTitle.toString();
	}	

	public void trackDealerPage(String activityTitle) {
		  
		Log.i("Kbb", "+++ doPageTracking +++");
		StringBuilder logPoint = new StringBuilder("/");
		logPoint.append(getTypeOfCarTracking());
		HashMap<String,Object> trackData = new HashMap<String,Object>();
		// Every call sends key "1" with the car type and keys "2" and "pageName" with the page
		// title.
		trackData.put("1", getTypeOfCarTracking());
		trackData.put("pageName", activityTitle);	
		trackData.put("2", activityTitle);
		addToString(logPoint, "/", make);
		// The make is read without a null check, so it must be selected before this is called, or
		// getMake().getId() throws NullPointerException.
		trackMake(trackData);
		logPoint.append("/");    	    
		logPoint.append(activityTitle);
		// Key "3" is added only when an ad category name is set.
		if (adCatName != null) {
			trackData.put("3", adCatName);
		}
		TrackingHelper.trackPage(trackData);
		  
	}
	
	@Override
	public void doPageTracking(String activityTitle, Class<?> currentViewType) {
		  
		Log.i("Kbb", "+++ doPageTracking +++");
		StringBuilder logPoint = new StringBuilder("/");
		logPoint.append(getTypeOfCarTracking());
		HashMap<String,Object> trackData = new HashMap<String,Object>();
		trackData.put("1", getTypeOfCarTracking());
		trackData.put("pageName", activityTitle);	
		trackData.put("2", activityTitle);
		
		// On the Make page only the base keys and the optional "3" are sent.
		if (currentViewType == Make.class) { 
			
			// nothing selected yet, only the page itself is tracked
			
		} else if (currentViewType == Model.class && getMake() != null) { 
			
			addToString(logPoint, "/", make);
			trackMake(trackData);
			
		} else if (currentViewType == Year.class && getMake() != null && getModel() != null) { 
			
			addToString(logPoint, "/", make);
			addToString(logPoint, "/", model);
			trackMake(trackData);
			trackModel(trackData);
			
		} else if (currentViewType == Trim.class && getMake() != null && getModel() != null && getYear() != null) { 
			
			addToString(logPoint, "/", make);
			addToString(logPoint, "/", model);
			addToString(logPoint, "/", year);
			trackMake(trackData);
			trackModel(trackData);
			trackYear(trackData);
			
		} else if (currentViewType == CarHub.class && getMake() != null && getModel() != null && getYear() != null && getTrim() != null) { 
			
			addToString(logPoint, "/", make);
			addToString(logPoint, "/", model);
			addToString(logPoint, "/", year);
			logPoint.append("/");
			// The path ends with the trim id, not the trim name.
			logPoint.append(Integer.toString(trim.getId()));
			trackMake(trackData);
			trackModel(trackData);
			trackYear(trackData);
			trackTrim(trackData);
			
		} else {
			// incomplete selection or unknown page: nothing is tracked
			return;
		}
		logPoint.append("/"); 
		logPoint.append(activityTitle); 
		if (adCatName != null) {
			trackData.put("3", adCatName);  
		}
		TrackingHelper.trackPage(trackData);
  
	}

	/**
	 * Key "26" holds the make id in decimal, so id 7 gives "7". Key "5" holds the make name.
	 */
	private void trackMake(HashMap<String, Object> trackData) {
		trackData.put("26", String.format("%d", getMake().getId()));
		trackData.put("5", getMake().getName());		
	}

	private void trackModel(HashMap<String, Object> trackData) {
		trackData.put("27", String.format("%d",getModel().getId()));
		// Key "6" joins the make and model names with a space, so make "A" and model "B" give "A
		// B".
		trackData.put("6", String.format("%s %s", getMake().getName(), getModel().getName()));		
	}

	private void trackYear(HashMap<String, Object> trackData) {
		// Key "4" is the year, "8" is year and make, and "9" is year, make and model. Make and
		// model must therefore also be set.
		trackData.put("4", getYear().getName());
		trackData.put("8", String.format("%s %s", getYear().getName(), getMake().getName()));
		trackData.put("9", String.format("%s %s %s", getYear().getName(), getMake().getName(), getModel().getName()));		
	}

	private void trackTrim(HashMap<String, Object> trackData) {
		// Key "28" is the trim id, "7" is make, model and trim, and "10" is all four names, e.g.
		// "Y A B T".
		trackData.put("28", String.format("%d", getTrim().getId()));
		trackData.put("7", String.format("%s %s %s", getMake().getName(), getModel().getName(), getTrim().getName()));		
		trackData.put("10", String.format("%s %s %s %s", getYear().getName(), getMake().getName(), getModel().getName(), getTrim().getName()));		
	}
	
	@Override
	@JsonIgnore
	public Class<?> getActivityType() {
		// The new-car path opens ActivityNewCarHub.
		return ActivityNewCarHub.class;
	}

}
