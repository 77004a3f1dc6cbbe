/*
 * A JSON list of VehicleSpecification loaded through IHttpFetch: getTheClass names the type to
 * deserialize into and getUrl builds the specs request.
 */
package com.welrivel.mobile.Business;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonIgnore;

public class Vehicles extends ArrayList<VehicleSpecification> implements IHttpFetch {

	private static final long serialVersionUID = -7555400563418726088L;
	@JsonIgnore
	private static final String URL = "/specs?";

	@Override
	@JsonIgnore
	public Class<?> getTheClass() {
		return Vehicles.class;
	}
	@Override
	@JsonIgnore
	public String getUrl(String[] args) {
		// args[0] is the vehicle ids and args[1] the zip code, appended without encoding; fewer
		// than two args throws ArrayIndexOutOfBoundsException.
		return "http://www.vehicle-values.example/iphonedata" + URL + "vehicleids="+args[0]+"&zipcode="+args[1];
	}

}
