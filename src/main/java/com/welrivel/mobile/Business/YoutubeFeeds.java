/*
 * Binds the same JSON "entry" array into a list of entries, with the same shape as the single feed
 * class.
 */
package com.welrivel.mobile.Business;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonProperty;

public class YoutubeFeeds {
	@JsonProperty("entry")
	private ArrayList<YoutubeEntry> entries;
	
	public void setEntries(ArrayList<YoutubeEntry> entries) {
		this.entries = entries;
	}	
	
	public ArrayList<YoutubeEntry> getEntries() {
		return entries;
	}
}
