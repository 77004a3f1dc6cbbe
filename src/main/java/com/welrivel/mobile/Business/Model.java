/*
 * A vehicle model read from the server, with two advertising category strings and an optional
 * thumbnail path. getThumbnailUrlFullyQualified turns that path into a full URL through UrlHelper,
 * but only when hasImage reports one.
 */
package com.welrivel.mobile.Business;

import org.codehaus.jackson.annotate.JsonProperty;

public class Model extends Business implements IGetImage, IAdvertisingCategory {

	@JsonProperty("AdCat")
	private String AdCat;
	@JsonProperty("AdCatShort")
	private String AdCatShort;
	@JsonProperty("Thumbnail")
	private String thumbnailUrl;
	
	@Override
	public String getAdCat() {
		return AdCat;
	}
	
	@Override
	public void setAdCat(String value) {
		AdCat = value;
	}

	@Override
	public String getAdCatShort() {
		return AdCatShort;
	}
	
	@Override
	public void setAdCatShort(String value) {
		AdCatShort = value;
	}	

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	@Override
	public String getThumbnailUrlFullyQualified(String[] tokens) {
		// Returns null when there is no thumbnail, so callers must handle null before loading an
		// image.
		return hasImage() ? UrlHelper.parse(thumbnailUrl, tokens) : null;
	}
	
	@Override
	public boolean hasImage() {
	    // An empty path counts as no image, the same as null.
	    return (thumbnailUrl != null && thumbnailUrl.length() > 0);	
	}
	
}
