/*
 * A named group of NewCarOption entries with a note, as read from JSON. The option list is exactly
 * what Jackson read, and stays null when the response has no OptionList.
 */
package com.welrivel.mobile.Business;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonProperty;

public class NewCarOptionGroup {
	
	@JsonProperty("GroupName")
	private String GroupName;
	
	@JsonProperty("GroupNote")
	private String GroupNote;
	
	@JsonProperty("OptionList")
	private ArrayList<NewCarOption> OptionList;
	
	public String getGroupName() {
		return GroupName;
	}

	public String getGroupNote() {
		return GroupNote;
	}

	public ArrayList<NewCarOption> getOptionList() {
		return OptionList;
	}

	public void setGroupName(String value) {
		GroupName = value;
	}

	public void setGroupNote(String value) {
		GroupNote = value;
	}

	public void setOptionList(ArrayList<NewCarOption> value) {
		OptionList = value;
	}
	
}
