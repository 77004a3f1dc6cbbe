/*
 * Carries one search result as read from JSON. The field and accessor names keep the reply's own
 * snake_case keys, and the getters and setters only read and write the fields, with no checks or
 * conversion.
 */
package com.welrivel.mobile.Business;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * One result of a search.
 */
public class TweetSearch
{
	@JsonProperty("from_user")
	private String from_user;

	/**
	 * The author's picture link, kept as text; nothing here loads it.
	 */
	@JsonProperty("profile_image_url")
	private String profile_image_url;

	@JsonProperty("text")
	private String text;

	/**
	 * As the search writes it, e.g. "Sat, 11 Aug 2012 15:48:04 +0000".
	 */
	@JsonProperty("created_at")
	private String created_at;

	public String getFrom_user()
	{
		return from_user;
	}

	public void setFrom_user(String from_user)
	{
		this.from_user = from_user;
	}

	public String getProfile_image_url()
	{
		return profile_image_url;
	}

	public void setProfile_image_url(String profile_image_url)
	{
		this.profile_image_url = profile_image_url;
	}

	public String getText()
	{
		return text;
	}

	public void setText(String text)
	{
		this.text = text;
	}

	public String getCreated_at()
	{
		return created_at;
	}

	/**
	 * Stores the text as given, so it must keep the format the search writes.
	 */
	public void setCreated_at(String created_at)
	{
		this.created_at = created_at;
	}
}
