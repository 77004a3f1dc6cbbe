/*
 * A named item with a numeric id, read from JSON "Name" and "Id", that sorts by name in
 * case-sensitive String order; toString writes "null" when no name is set.
 */
package com.welrivel.mobile.Business;

import org.codehaus.jackson.annotate.JsonProperty;

public class Business implements Comparable<Business> {

	@JsonProperty("Name")
	private String _name;
	
	@JsonProperty("Id")
	private int _id;
	
	public void setName(String name) {
		_name = name;
	}
	
	public String getName() {
		return _name;
	}
	
	public void setId(int id) {
		_id = id;
	}
	
	public int getId() {
		return _id;
	}
	
	@Override
	public int compareTo(Business business) {
		return getName().compareTo(business.getName());
	}
	
	public String toString() {
		String name = "Name:" + (_name != null ? _name : "null");
		return name + " Id:" + Integer.toString(_id);
	}
}
