package com.welrivel.mobile.Business;

import com.welrivel.mobile.Json.IGetClass;

/**
 * Something the Http fetchers can load: it names the class the JSON reply is read into and builds
 * its URL from the fetch parameter's args.
 */
public interface IHttpFetch extends IGetClass {

	public Class<?> getTheClass();

	public String getUrl(String[] args);
}
