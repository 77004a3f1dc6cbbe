package com.welrivel.mobile.Business;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * The dealers near a zip code that sell a make, nearest first, as the data service lists them.
 */
public class Dealers extends ArrayList<Dealer> implements IHttpFetch {

	private static final long serialVersionUID = 3630944735474146207L;
	@JsonIgnore
	private static final String URL = "/dealers?";
	/**
	 * The most dealers the screens show.
	 */
	@JsonIgnore
	private static final int MAX_DEALERS_TO_SHOW = 10;

	@Override
	@JsonIgnore
	public Class<?> getTheClass() {
		return Dealers.class;
	}

	/**
	 * args[0] holds the zip code and args[1] the make's name, which is URL-encoded.
	 */
	@Override
	@JsonIgnore
	public String getUrl(String[] args) {
		String make;
		try {
			make = URLEncoder.encode(args[1], "UTF-8");
		} catch (UnsupportedEncodingException e) {
			make = args[1];
		}
		return "http://www.welrivel.com/iphonedata" + URL + "zipcode=" + args[0] + "&make=" + make;
	}

	/**
	 * The names of the dealers shown, in list order.
	 */
	@JsonIgnore
	public String[] getNames() {
		String[] names = new String[numberOfDealersToShow()];
		for (int i = 0; i < names.length; i++) {
			names[i] = get(i).getName();
		}
		return names;
	}

	public int numberOfDealersToShow() {
		return Math.min(size(), MAX_DEALERS_TO_SHOW);
	}
}
