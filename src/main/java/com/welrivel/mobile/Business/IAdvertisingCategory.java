package com.welrivel.mobile.Business;

/**
 * An item that carries the advertising category of the choice made from it.
 */
public interface IAdvertisingCategory {

	public String getAdCat();

	public void setAdCat(String value);

	public String getAdCatShort();

	public void setAdCatShort(String value);
}
