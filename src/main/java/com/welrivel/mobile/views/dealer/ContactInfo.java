/*
 * Holds the four contact fields for a quote request, seeded from SettingsUtil at construction, and
 * checks them on demand. Each setter stores the new value and then fires a property change with
 * the old and new values, under the same names that ContactInfoView binds to. validationErrors
 * runs four checks whose helpers return an empty string for a valid field or a field label
 * otherwise, and collects only the labels.
 */
package com.welrivel.mobile.views.dealer;

import com.welrivel.mobile.DataBinding.DataBinding;
import com.welrivel.mobile.utilities.SettingsUtil;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class ContactInfo extends DataBinding {
	
	/**
	 * A null or empty value here fails validation rather than throwing, because every check tests
	 * for null first.
	 */
	private String firstName, lastName, email, phoneNumber;
	
	public ContactInfo(SettingsUtil settingsUtil) {
		this.firstName = settingsUtil.getFirstName();
		this.lastName = settingsUtil.getLastName();
		this.email = settingsUtil.getEmail();
		this.phoneNumber = settingsUtil.getPhoneNumber();
	}

	public String getEmail() {
		return this.email;
	}
	
	public String getFirstName() {
		return this.firstName;
	}
	
	public String getLastName() {
		return this.lastName;
	}
	
	public String getPhoneNumber() {
		return this.phoneNumber;
	}
	
	public void setEmail(String email) {
		String oldEmail = this.email;
		this.email = email;
		firePropertyChange("Email", oldEmail, email);
	}

	public void setFirstName(String firstName) {
		String oldName = this.firstName;
		this.firstName = firstName;
		firePropertyChange("FirstName", oldName, firstName);
	}

	public void setLastName(String lastName) {
		String oldName = this.lastName;
		this.lastName = lastName;
		firePropertyChange("LastName", oldName, lastName);
	}

	public void setPhoneNumber(String phoneNumber) {
		String oldNumber = this.phoneNumber;
		this.phoneNumber = phoneNumber;
		firePropertyChange("PhoneNumber", oldNumber, phoneNumber);
	}

	/**
	 * The order is fixed as first name, last name, phone, email, so with only phone and email bad
	 * the result is "Phone Number" then "Email Address". An empty list means every field passes.
	 */
	public ArrayList<String> validationErrors() {
		ArrayList<String> errorList = new ArrayList<String>();
		
		addError(errorList, FirstNameIsValid());
		addError(errorList, LastNameIsValid());
		addError(errorList, PhoneNumberIsValid());
		addError(errorList, EmailIsValid());
		
		return errorList;
	}
	
	private void addError(ArrayList<String> errorList, String error) {
		// The checks signal success with an empty string, so only non-empty labels are added.
		if ((0 < error.length())) {
			errorList.add(error);
		}
	}

	public boolean IsNullOrEmpty(String value) {
		return value == null || value.length() == 0;
	}

	private String PhoneNumberIsValid() {
		// Allows one optional non-digit before the 3-3-4 digit groups and up to two between them,
		// so "(555) 010-1234" and "5550101234" both match. A leading "+1 " fails because the first
		// group must start right after at most one non-digit.
		String phoneRegEx = "^\\D?(\\d{3})\\D?\\D?(\\d{3})\\D?(\\d{4})$";
		return validateEmptyNullAndAgainstRegex(phoneNumber, phoneRegEx, "Phone Number");
	}

	private String EmailIsValid() {
		String emailRegEx = "^(([A-Za-z0-9]+_+)|([A-Za-z0-9]+\\-+)|([A-Za-z0-9]+\\.+)|([A-Za-z0-9]+\\++))*[A-Za-z0-9]+@((\\w+\\-+)|(\\w+\\.))*\\w{1,63}\\.[a-zA-Z]{2,6}$";
		return validateEmptyNullAndAgainstRegex(email, emailRegEx, "Email Address");
	}
	
	/**
	 * The null test runs before the matcher, which would otherwise throw on null. The pattern is
	 * compiled again on every call.
	 */
	private String validateEmptyNullAndAgainstRegex(String value, String regEx, String argumentForErrorMessage) {		
		return ((!IsNullOrEmpty(value)
				&& Pattern.compile(regEx).matcher(value).matches())) ? "" : argumentForErrorMessage;
	}

	private String LastNameIsValid() {
		return validateEmptyAndNull(lastName, "Last Name");
	}

	private String FirstNameIsValid() {
		return validateEmptyAndNull(firstName, "First Name");
	}
	
	private String validateEmptyAndNull(String value, String argumentForErrorMessage) {
		return !IsNullOrEmpty(value) ? "" : argumentForErrorMessage;
	}

}
