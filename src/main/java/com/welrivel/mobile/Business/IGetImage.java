package com.welrivel.mobile.Business;

import java.net.URISyntaxException;

/**
 * An item with a thumbnail image.
 */
public interface IGetImage {

	public String getThumbnailUrlFullyQualified(String[] tokens) throws URISyntaxException;

	public boolean hasImage();
}
