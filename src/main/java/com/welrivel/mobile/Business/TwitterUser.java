/*
 * Holds the user object nested in a Tweet's JSON, mapping the reply's snake_case keys to camelCase
 * fields; the accessors only read and write them.
 */
package com.welrivel.mobile.Business;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * The author of a Tweet.
 */
public class TwitterUser
{
	/**
	 * The account handle, unlike the display name held in the next field.
	 */
	@JsonProperty("screen_name")
	private String screenName;

	@JsonProperty("name")
	private String name;

	@JsonProperty("profile_image_url")
	private String profileImageUrl;

	public String getScreenName()
	{
		return screenName;
	}

	public void setScreenName(String screenName)
	{
		this.screenName = screenName;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getProfileImageUrl()
	{
		return profileImageUrl;
	}

	public void setProfileImageUrl(String profileImageUrl)
	{
		this.profileImageUrl = profileImageUrl;
	}
}
