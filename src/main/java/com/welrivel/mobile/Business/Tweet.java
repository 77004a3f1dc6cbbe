package com.welrivel.mobile.Business;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * One status of the account timeline.
 */
public class Tweet
{
	@JsonProperty("created_at")
	private String dateCreated;

	@JsonProperty("text")
	private String text;

	@JsonProperty("user")
	private TwitterUser user;

	/**
	 * As the timeline writes it, e.g. "Tue Aug 07 21:53:51 +0000 2012".
	 */
	public String getDateCreated()
	{
		return dateCreated;
	}

	public void setDateCreated(String dateCreated)
	{
		this.dateCreated = dateCreated;
	}

	public String getText()
	{
		return text;
	}

	public void setText(String text)
	{
		this.text = text;
	}

	public TwitterUser getUser()
	{
		return user;
	}

	public void setUser(TwitterUser user)
	{
		this.user = user;
	}
}
