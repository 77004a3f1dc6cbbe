package com.welrivel.mobile.Business;

/**
 * A list whose rows may show an image.
 */
public interface IImage {

	public boolean supportsImage();
}
