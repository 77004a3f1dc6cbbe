/*
 * Holds a Twitter search response read from JSON, with paging fields, the query and a list of
 * TweetSearch results. The request URL is built as url + make + urlEnding, then passed through
 * UrlHelper.replaceSpaces. The search is always in English, with 15 results on page one.
 */
package com.welrivel.mobile.Business;

import android.util.Log;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonProperty;

public class TwitterSearch implements IHttpFetch
{
	/**
	 * The boxed Double stays null when this field is absent, while the primitive max_id and page
	 * stay at 0.
	 */
	@JsonProperty("completed_in")
	private Double completed_in;

	@JsonProperty("max_id")
	private long max_id;

	@JsonProperty("max_id_str")
	private String max_id_str;

	@JsonProperty("next_page")
	private String next_page;

	@JsonProperty("page")
	private int page;

	@JsonProperty("query")
	private String query;

	@JsonProperty("refresh_url")
	private String refresh_url;

	@JsonProperty("results")
	private ArrayList<TweetSearch> results;

	/**
	 * Search term placed after the encoded '#'. It is empty unless given to the constructor.
	 */
	private String make = "";
	/**
	 * Ends in %23, the encoded '#', so make is searched as a hashtag.
	 */
	private String url= "http://search.twitter.com/search.json?lang=en&q=%23";
	private String urlEnding = "&rpp=15&page=1";

	public TwitterSearch()
	{
		make = "";
	}

	public TwitterSearch(String make)
	{
		this.make = make;
	}

	@Override
	public Class<?> getTheClass()
	{
		return TwitterSearch.class;
	}

	/**
	 * Ignores params. For example, make "sedan" gives the prefix followed by
	 * "sedan&rpp=15&page=1".
	 */
	@Override
	public String getUrl(String[] params)
	{
		Log.i("AutoGuide","in getUrl");
		return UrlHelper.replaceSpaces(url + make + urlEnding);
	}

	/**
	 * Replaces only the prefix; make and urlEnding are still appended after it.
	 */
	public void setUrl(String url)
	{
		this.url = url;
	}

	public Double getCompleted_in()
	{
		return completed_in;
	}

	public void setCompleted_in(Double completed_in)
	{
		this.completed_in = completed_in;
	}

	public long getMax_id()
	{
		return max_id;
	}

	public void setMax_id(long max_id)
	{
		this.max_id = max_id;
	}

	public String getMax_id_str()
	{
		return max_id_str;
	}

	public void setMax_id_str(String max_id_str)
	{
		this.max_id_str = max_id_str;
	}

	public String getNext_page()
	{
		return next_page;
	}

	public void setNext_page(String next_page)
	{
		this.next_page = next_page;
	}

	public int getPage()
	{
		return page;
	}

	public void setPage(int page)
	{
		this.page = page;
	}

	public String getQuery()
	{
		return query;
	}

	public void setQuery(String query)
	{
		this.query = query;
	}

	public String getRefresh_url()
	{
		return refresh_url;
	}

	public void setRefresh_url(String refresh_url)
	{
		this.refresh_url = refresh_url;
	}

	public ArrayList<TweetSearch> getResults()
	{
		return results;
	}

	public void setResults(ArrayList<TweetSearch> results)
	{
		this.results = results;
	}
}
