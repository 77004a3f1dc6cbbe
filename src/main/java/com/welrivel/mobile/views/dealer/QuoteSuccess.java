/*
 * Maps a quote response's success flag and errors object from JSON. getUrl ignores its criteria
 * and returns whatever setUrl stored, or null before setUrl is called.
 */
package com.welrivel.mobile.views.dealer;

import com.welrivel.mobile.Business.HttpFetchHelper;

import org.codehaus.jackson.annotate.JsonProperty;

public class QuoteSuccess extends HttpFetchHelper {

	@JsonProperty("success")
	private boolean success;
	@JsonProperty("errors")
	QuoteErrors errors;
	
	private String url;
	
	public void setUrl(String url) {
		this.url = url;
	}
	
	@Override
	public Class<?> getTheClass() {
		return QuoteSuccess.class;
	}

	@Override
	public String getUrl(String[] criteria) {
		return url;
	}

	public boolean isSuccess() {
		return success;
	}
}
