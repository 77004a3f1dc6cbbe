/*
 * A new-car response holding two lists of NewCarOptionGroup, one for options and one for
 * incentives. getTheClass gives DataBindingWithFetch the class to bind. getPath ends with "?" so
 * query parameters can follow it.
 */
package com.welrivel.mobile.Business;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonProperty;

public class NewCarOptionList extends DataBindingWithFetch {

	@JsonProperty("Incentives")
	private ArrayList<NewCarOptionGroup> Incentives;

	@JsonProperty("Options")
	private ArrayList<NewCarOptionGroup> Options;

	public ArrayList<NewCarOptionGroup> getIncentives() {
		return Incentives;
	}

	public ArrayList<NewCarOptionGroup> getOptions() {
		return Options;
	}

	public void setIncentives(ArrayList<NewCarOptionGroup> incentives) {
		Incentives = incentives;
	}

	public void setOptions(ArrayList<NewCarOptionGroup> options) {
		Options = options;
	}

	@Override
	public Class<?> getTheClass() {
		return NewCarOptionList.class;
	}

	@Override
	protected String getPath() {
		return "/options?";
	}
}
