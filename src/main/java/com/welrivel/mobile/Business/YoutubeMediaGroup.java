/*
 * Media details of an entry: the "media$thumbnail" JSON array bound to a list of thumbnail
 * objects, null when absent.
 */
package com.welrivel.mobile.Business;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonProperty;

public class YoutubeMediaGroup {
	@JsonProperty("media$thumbnail")
	private ArrayList<YoutubeThumbnail> thumbnailUrls;
	
	public void setThumbnailUrls(ArrayList<YoutubeThumbnail> thumbnailUrls) {
		this.thumbnailUrls = thumbnailUrls;
	}
	
	public ArrayList<YoutubeThumbnail> getThumbnailUrls() {
		return thumbnailUrls;
	}
	
}
