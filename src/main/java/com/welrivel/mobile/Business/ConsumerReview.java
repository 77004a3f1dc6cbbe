/*
 * Holds one review as read from a JSON reply. Jackson fills each field through its JsonProperty
 * key, and the class has only getters, so nothing shown here changes a review after it is read.
 */
package com.welrivel.mobile.Business;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * One consumer review of a car generation, mapped from JSON. Date is "MM/dd/yyyy".
 */
public class ConsumerReview
{
	@JsonProperty("Title")
	private String Title;

	/**
	 * A double, so a fractional rating keeps its fraction; a reply without this key leaves it 0.
	 */
	@JsonProperty("OverallRating")
	private double OverallRating;

	@JsonProperty("Reviewer")
	private String Reviewer;

	@JsonProperty("Location")
	private String Location;

	/**
	 * Kept as raw text and never parsed here.
	 */
	@JsonProperty("Date")
	private String Date;

	@JsonProperty("Text")
	private String Text;

	public String getTitle()
	{
		return Title;
	}

	public double getOverallRating()
	{
		return OverallRating;
	}

	public String getReviewer()
	{
		return Reviewer;
	}

	public String getLocation()
	{
		return Location;
	}

	public String getDate()
	{
		return Date;
	}

	public String getText()
	{
		return Text;
	}
}
