/*
 * A vehicle make read from the server that also carries a long and a short advertising category
 * string, exposed through IAdvertisingCategory. Its other data comes from Business.
 */
package com.welrivel.mobile.Business;

import org.codehaus.jackson.annotate.JsonProperty;

public class Make extends Business implements IAdvertisingCategory {

	@JsonProperty("AdCat")
	private String AdCat;
	@JsonProperty("AdCatShort")
	private String AdCatShort;
	
	@Override
	public String getAdCat() {
		return AdCat;
	}
	
	@Override
	public void setAdCat(String value) {
		AdCat = value;
	}

	@Override
	public String getAdCatShort() {
		return AdCatShort;
	}
	
	@Override
	public void setAdCatShort(String value) {
		AdCatShort = value;
	}
}
