/*
 * Holds an option's id, display name and selected flag, which Jackson reads and writes under the
 * capitalized JSON names. The base setIsSelected only assigns the flag and fires no event.
 */
package com.welrivel.mobile.Business;

import org.codehaus.jackson.annotate.JsonProperty;

public class UsedCarOption extends PropertyChanged
{
	@JsonProperty("Id")
	private int Id;

	@JsonProperty("IsSelected")
	private boolean IsSelected;
	
	@JsonProperty("Name")
	private String Name;

	
	
	public int getId()
	{
		return Id;
	}

	public String getName()
	{
		return Name;
	}

	public boolean getIsSelected()
	{
		return IsSelected;
	}

	public void setId(int id)
	{
		Id = id;
	}

	public void setIsSelected(boolean isSelected)
	{
		IsSelected = isSelected;
	}

	public void setName(String name)
	{
		Name = name;
	}


}
