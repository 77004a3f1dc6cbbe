package com.welrivel.mobile.Business;

import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * Base for the classes that are read from a web service reply; the fetch members stay out of JSON.
 */
public abstract class HttpFetchHelper implements IHttpFetch {

	@JsonIgnore
	public abstract Class<?> getTheClass();

	@JsonIgnore
	public abstract String getUrl(String[] args);
}
