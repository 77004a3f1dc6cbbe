/*
 * One option or incentive entry as Jackson reads it from JSON. Each field maps to the property of
 * the same spelling, except Msrp, read from "MSRP", and Name, read from "DisplayName". Prices and
 * the expiration date stay as the strings received, with no parsing or validation. The fields are
 * public, so the getters and setters are not the only way to read or change them.
 */
package com.welrivel.mobile.Business;

import org.codehaus.jackson.annotate.JsonProperty;

public class NewCarOption {
	@JsonProperty("Description")
	public String Description;
	@JsonProperty("DetailName")
	public String DetailName;
	@JsonProperty("Details")
	public String Details;
	@JsonProperty("ExpirationDate")
	public String ExpirationDate;
	@JsonProperty("Footer")
	public String Footer;
	@JsonProperty("Invoice")
	public String Invoice;
	@JsonProperty("MSRP")
	public String Msrp;
	/**
	 * Filled from "DisplayName", not from a "Name" property.
	 */
	@JsonProperty("DisplayName")
	public String Name;
	@JsonProperty("NonBoldName")
	public String NonBoldName;
	
	public String getDescription() {
		return Description;
	}
	public String getDetailName() {
		return DetailName;
	}
	public String getDetails() {
		return Details;
	}
	public String getExpirationDate() {
		return ExpirationDate;
	}
	public String getFooter() {
		return Footer;
	}
	public String getInvoice() {
		return Invoice;
	}
	public String getMsrp() {
		return Msrp;
	}
	public String getName() {
		return Name;
	}
	public String getNonBoldName() {
		return NonBoldName;
	}
	public void setDescription(String description) {
		Description = description;
	}
	public void setDetailName(String detailName) {
		DetailName = detailName;
	}
	public void setDetails(String details) {
		Details = details;
	}
	public void setExpirationDate(String expirationDate) {
		ExpirationDate = expirationDate;
	}
	public void setFooter(String footer) {
		Footer = footer;
	}
	public void setInvoice(String invoice) {
		Invoice = invoice;
	}
	public void setMsrp(String msrp) {
		Msrp = msrp;
	}
	public void setName(String name) {
		Name = name;
	}
	public void setNonBoldName(String nonBoldName) {
		NonBoldName = nonBoldName;
	}
	
}
