/*
 * Holds a parsed uploads feed under its "feed" JSON key, and overrides the base fetch helper's
 * hooks to give the request URL and this class as its type.
 */
package com.welrivel.mobile.Business;

import java.net.URLEncoder;

import org.codehaus.jackson.annotate.JsonProperty;

public class Youtube extends HttpFetchHelper{
	
	@JsonProperty("feed")
	private YoutubeFeed feed;
	
	public void setFeed(YoutubeFeed feed) {
		this.feed = feed;
	}
	
	public YoutubeFeed getFeed() {
		return feed;
	}

	@Override
	public Class<?> getTheClass() {
		return Youtube.class;
	}

	@Override
	public String getUrl(String[] args) {
		String url = "http://gdata.youtube.com/feeds/users/samplechannel/uploads?alt=json&fields=openSearch:totalResults,entry(title,link,gd:rating,yt:statistics,media:group(media:thumbnail,yt:duration))&max-results=15";
		
		// With null args the fixed 15-result query is used; otherwise only args[0] is encoded and
		// appended, so "cat videos" adds "&q=cat+videos", and an empty array throws.
		if (args != null){
			String searchFor = args[0];
			searchFor = URLEncoder.encode(searchFor);
			url += "&q=" + searchFor;
		}
		return url;
	}
	
	

}
