/*
 * One selected option id, read from the JSON field Id.
 */
package com.welrivel.mobile.Business;

import org.codehaus.jackson.annotate.JsonProperty;

public class SelectedOption
{
	public void setId(int id)
	{
		Id = id;
	}

	public int getId()
	{
		return Id;
	}

	@JsonProperty("Id")
	private int Id;
}
