package com.welrivel.mobile.Business;

import com.welrivel.mobile.DataBinding.DataBinding;

import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * Base for bindable objects read from the vehicle data service; the fetch members stay out of
 * JSON. The url is the service base, the class's path, then the vehicle id and zip code taken from
 * args[0] and args[1].
 */
public abstract class DataBindingWithFetch extends DataBinding implements IHttpFetch {

	protected static final String BASE_URL = "http://www.welrivel.com/iphonedata";

	@JsonIgnore
	public abstract Class<?> getTheClass();

	/**
	 * The relative path with its query separator, for example "/vehicle?".
	 */
	protected abstract String getPath();

	@JsonIgnore
	public String getUrl(String[] args) {
		String url = BASE_URL + getPath() + "vehicleid={0}&zipcode={1}";
		// Each "{i}" takes args[i]; a null arg leaves it empty.
		for (int i = 0; i < args.length; i++) {
			url = url.replace("{" + i + "}", args[i] != null ? args[i] : "");
		}
		return url;
	}
}
