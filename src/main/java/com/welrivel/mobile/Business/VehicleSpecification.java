package com.welrivel.mobile.Business;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * One entry of the specs response. Only the nested Specifications object is bound; the year, make,
 * model and other top-level values in the sample below have no field here.
 */
public class VehicleSpecification {  
	//{"Year":2010,"VehicleId":"b32d92d20cf34e5f81e766a8d9d6450b","BaseVehicleId":204185,"Make":"Volkswagen","Model":"Tiguan","Trim":"SE w/ Sunroof 4Motion Tiptronic","Specifications":{"BaseMsrp":26280,"Category":"SUV","Description":"Not Selected: 2 year/unlimited miles New Car Limited Warranty (lowest priority for simultaneous operation) (M0M)","DriveType":"AWD","EPACityMpg":"18","EPAHighwayMpg":"23","Engine":"4-Cylinder Gas Direct Injection (272\" 170 hp)","ExteriorColor":"","ExteriorColorCode":"","LongDescription":"2010 VW Tiguan: Front-wheel Drive SE w/ Sunroof FWD, 5-speed Automatic Transmission. All New, 170 horsepower, 2.0L 4 cylinder turbo-charged Gas direct-injection engine with FuelStratified Injection and 12-valve timing, Engine w/ selective 3-phase cetane fuel. 24, Premium Unleaded Recommended fuel, 19 gal. fuel tank, Aluminum exterior/underbody panels, Lightweight Aluminum Hood, Aluminum metal panels, Stainless Steel exhaust","MaxPrice":29894,"MinPrice":25425,"MPG":20,"NumChoices":8,"ShortDescription":"4Motion Tiptronic","Transmission":"","TransmissionCode":"","VehicleID":"b32d92d20cf34e5f81e766a8d9d6450b","Year":2010,"Style":"SE w/ Sunroof"},"SpecRequest":null,"SpecResponse":"No error","HttpResponse":null}
	@JsonProperty("Specifications")
	private Specifications specs;

	public void setSpecs(Specifications specs) {
		this.specs = specs;
	}

	public Specifications getSpecs() {
		return specs;
	}

}
