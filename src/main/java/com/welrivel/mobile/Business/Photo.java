/*
 * Wraps one image URL read from the JSON field ImageUrl. getImageUrlFullyQualified passes it
 * through UrlHelper.parse with the given replacement tokens.
 */
package com.welrivel.mobile.Business;

import org.codehaus.jackson.annotate.JsonProperty;

public class Photo
{
	public Photo()
	{
	}

	public Photo(String url)
	{
		ImageUrl = url;
	}

	public String getImageUrl()
	{
		return ImageUrl;
	}

	public String getImageUrlFullyQualified(String[] replaceTokens)
	{
		return UrlHelper.parse(ImageUrl, replaceTokens);
	}

	public void setImageUrl(String imageUrl)
	{
		ImageUrl = imageUrl;
	}

	@JsonProperty("ImageUrl")
	private String ImageUrl;
}
