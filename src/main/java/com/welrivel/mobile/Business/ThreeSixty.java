package com.welrivel.mobile.Business;

import android.util.Log;

import org.codehaus.jackson.annotate.JsonProperty;

public class ThreeSixty
{
	@JsonProperty("FrameCount")
	private int FrameCount;

	@JsonProperty("UrlMask")
	private String UrlMask;

	public String getUrlMask()
	{
		return UrlMask;
	}

	public void setUrlMask(String urlMask)
	{
		UrlMask = urlMask;
	}

	public int getFrameCount()
	{
		return FrameCount;
	}

	public void setFrameCount(int frameCount)
	{
		FrameCount = frameCount;
	}

	public Boolean hasPhotos()
	{
		return getFrameCount() > 0 ? true : false;
	}

	/**
	 * The index is zero-based but frames are numbered from one. With FrameCount 36, indexes 0 to
	 * 35 format the mask with 1 to 36; any higher index logs and returns "".
	 */
	public String getUrl(int index)
	{
		String url = "";
		index++;
		if (index > FrameCount) //taking "first" image as zero index
			Log.e("AutoGuide", "Index is out of range!");
		else
		{
			url = String.format(getUrlMask(), index);
		}
		return url;
	}

	/**
	 * Uses the same numbering as getUrl, but an out-of-range index is only logged and a URL is
	 * still built, prefixed with the image host.
	 */
	public String getFullUrl(int index)
	{
		index++;
		if (index > FrameCount) //taking "first" image as zero index
			Log.e("AutoGuide", "Index is out of range!");

		String url = String.format(getUrlMask(), index);
		return "http://images.autoguide.example/media" + url;
	}
}
