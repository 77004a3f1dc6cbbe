/*
 * Holds the feed's JSON "entry" array as a list of entries; the list stays null when that key is
 * absent.
 */
package com.welrivel.mobile.Business;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonProperty;

public class YoutubeFeed {
	
	@JsonProperty("entry")
	private ArrayList<YoutubeEntry> entries;
	
	public void setEntries(ArrayList<YoutubeEntry> entries) {
		this.entries = entries;
	}
	
	public ArrayList<YoutubeEntry> getEntries() {
		return entries;
	}
	
}
