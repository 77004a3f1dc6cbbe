package com.welrivel.mobile.Business;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * The consumer reviews of a car generation: their average rating, total count and the reviews
 * themselves. args[0] is the generation id.
 */
public class ConsumerReviews extends HttpFetchHelper
{
	@JsonProperty("TotalReviewCount")
	private int TotalReviewCount;

	@JsonProperty("AverageOverallRating")
	private double AverageOverallRating;

	@JsonProperty("Reviews")
	private ArrayList<ConsumerReview> Reviews;

	public int getTotalReviewCount()
	{
		return TotalReviewCount;
	}

	public double getAverageOverallRating()
	{
		return AverageOverallRating;
	}

	public ArrayList<ConsumerReview> getReviews()
	{
		return Reviews;
	}

	public void setReviews(ArrayList<ConsumerReview> reviews)
	{
		Reviews = reviews;
	}

	@Override
	public Class<?> getTheClass()
	{
		return ConsumerReviews.class;
	}

	@Override
	public String getUrl(String[] args)
	{
		return "http://www.welrivel.com/iphonedata/consumerreviews?generationid=" + args[0];
	}
}
