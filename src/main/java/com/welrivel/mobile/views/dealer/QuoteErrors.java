/*
 * Maps a JSON errors object of four boolean field flags and turns the false ones into a
 * comma-separated list of field names. A flag missing from the JSON stays false and is therefore
 * listed.
 */
package com.welrivel.mobile.views.dealer;

import org.codehaus.jackson.annotate.JsonProperty;

public class QuoteErrors {

	@JsonProperty("FirstName")
	boolean FirstName;
	
	@JsonProperty("LastName")
	boolean LastName;
	
	@JsonProperty("Phone")
	boolean Phone;
	
	@JsonProperty("Email")
	boolean Email;

	public String getErrors() {
		String errorList = ""; 
		if (FirstName == false) {
			errorList = addToErrors(errorList, "FirstName");
		}
		if (LastName == false) {
			errorList = addToErrors(errorList, "LastName");
		}
		if (Phone == false) {
			errorList = addToErrors(errorList, "Phone");
		}
		if (Email == false) {
			errorList = addToErrors(errorList, "Email");
		}
		return errorList;
	}

	private String addToErrors(String errors, String error) {
		// With LastName and Email false this gives "LastName,Email"; with all four true the result
		// is an empty string.
		return (errors.length() > 0) ? (errors + "," + error) : errors + error;
	}
	
	
}
