/*
 * A year entry with advertising category fields. setId, also used for the JSON "Id" property,
 * makes the name the id's digits, so id 2010 gets the name "2010".
 */
package com.welrivel.mobile.Business;

import java.util.Calendar;

import org.codehaus.jackson.annotate.JsonProperty;

public class Year extends Business implements IAdvertisingCategory {

	@JsonProperty("AdCat")
	private String AdCat;
	
	@JsonProperty("AdCatShort")
	private String AdCatShort;

	@Override
	public String getAdCat() {
		return AdCat;
	}

	@Override
	public void setAdCat(String adCat) {
		AdCat = adCat;
	}

	@Override
	public String getAdCatShort() {
		return AdCatShort;
	}

	@Override
	public void setAdCatShort(String adCatShort) {
		AdCatShort = adCatShort;
	}

	@Override
	@JsonProperty("Id")
	public void setId(int id) {
		super.setId(id);
		setName(Integer.toString(id));
	}

	public static Year getCurrentYear() {
		int currentYear = Calendar.getInstance().get(Calendar.YEAR);
		Year year = new Year();
		// setId(0) sets the name to "0", so the name is overwritten afterwards with the calendar
		// year.
		year.setId(0);
		year.setName(Integer.toString(currentYear));
		return year;
	}
	
}
