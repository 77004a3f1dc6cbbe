/*
 * Request object for a widget's configured price. It holds vehicle, zip code, mileage, condition
 * and selection history, and builds the price URL from them.
 */
package com.welrivel.mobile;

import com.welrivel.mobile.Business.OptionsPrice;

public class OptionsPriceWidget extends OptionsPrice {
	private int vehicleId;
	private String zipcode;
	private int mileage;
	private String condition;
	private String selectionHistory;
	
	public OptionsPriceWidget() {
		
	}

	public OptionsPriceWidget(int vehicleId, String zipcode, int mileage, String condition, String selectionHistory) {
		this.vehicleId = vehicleId;
		this.zipcode = zipcode;
		this.mileage = mileage;
		this.condition = condition;
		this.selectionHistory = selectionHistory;
	}

	@Override
	public String getUrl(String[] args) {
		// The query values come from the fields, not args: vehicle 12, zip "10001" and mileage
		// 30000 give "...vehicleid=12&zipcode=10001&mileage=30000&selectionHistory=...".
		return String.format("%s/configuredprice?vehicleid=%s&zipcode=%s&mileage=%s&selectionHistory=%s", "http://www.pricing.example/iphonedata", this.vehicleId, this.zipcode, this.mileage, this.selectionHistory);
	}

	public String getMileage() {
		return Integer.toString(this.mileage);
	}

	public String getCondition() {
		return condition;
	}
}
