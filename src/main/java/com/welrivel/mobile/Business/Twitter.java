/*
 * A list of Tweet read from one fixed user-timeline address. getUrl ignores params and always
 * returns that same address.
 */
package com.welrivel.mobile.Business;

import java.util.ArrayList;

public class Twitter extends ArrayList<Tweet> implements IHttpFetch
{
	private static final long serialVersionUID = 3344341458320450140L;

	@Override
	public Class<?> getTheClass()
	{
		return Twitter.class;
	}

	@Override
	public String getUrl(String[] params)
	{
		return "http://api.twitter.com/1/statuses/user_timeline.json?screen_name=AutoGuideApp";
	}
}
