package com.welrivel.mobile.Business;

import com.welrivel.mobile.DataBinding.DataBinding;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * A dealer from the dealers reply. Rows and dialogs bind to Name, FullAddress, PhoneFormatted and
 * UrlStripHttp; the map places it by Latitude and Longitude (decimal degrees as text).
 */
public class Dealer extends DataBinding {

	@JsonProperty("Id")
	private int id;
	@JsonProperty("Name")
	private String name;
	@JsonProperty("Address")
	private String address;
	@JsonProperty("City")
	private String city;
	@JsonProperty("State")
	private String state;
	@JsonProperty("ZipCode")
	private String zipCode;
	@JsonProperty("Phone")
	private String phone;
	@JsonProperty("Url")
	private String url;
	@JsonProperty("Latitude")
	private String latitude;
	@JsonProperty("Longitude")
	private String longitude;

	public Dealer() {
	}

	public Dealer(Dealer dealer) {
		this.id = dealer.id;
		this.name = dealer.name;
		this.address = dealer.address;
		this.city = dealer.city;
		this.state = dealer.state;
		this.zipCode = dealer.zipCode;
		this.phone = dealer.phone;
		this.url = dealer.url;
		this.latitude = dealer.latitude;
		this.longitude = dealer.longitude;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/**
	 * The street line.
	 */
	public String getAddress() {
		return address;
	}

	/**
	 * E.g. "1200 Harbor Blvd, Costa Mesa, CA 92626"; missing parts are left out.
	 */
	@JsonIgnore
	public String getFullAddress() {
		StringBuilder s = new StringBuilder();
		append(s, address, "");
		append(s, city, ", ");
		append(s, state, ", ");
		append(s, zipCode, " ");
		return s.toString();
	}

	private static void append(StringBuilder s, String part, String separator) {
		if (part != null && part.length() > 0) {
			if (s.length() > 0)
				s.append(separator);
			s.append(part);
		}
	}

	public String getPhone() {
		return phone;
	}

	/**
	 * Ten digits (a leading 1 dropped) as "(714) 555-0142"; any other number as it came.
	 */
	@JsonIgnore
	public String getPhoneFormatted() {
		if (phone == null)
			return null;
		String digits = phone.replaceAll("\\D", "");
		if (digits.length() == 11 && digits.startsWith("1"))
			digits = digits.substring(1);
		if (digits.length() != 10)
			return phone;
		return "(" + digits.substring(0, 3) + ") " + digits.substring(3, 6) + "-" + digits.substring(6);
	}

	/**
	 * The web address without its "http://" or "https://".
	 */
	@JsonIgnore
	public String getUrlStripHttp() {
		return url == null ? null : url.replaceFirst("^(?i)https?://", "");
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}
}
