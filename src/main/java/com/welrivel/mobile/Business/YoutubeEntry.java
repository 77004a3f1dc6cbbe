/*
 * Jackson maps one video entry of the feed onto this class: its title, its list of links, and the
 * media details under the "media$group" key, each exposed through a getter and setter.
 */
package com.welrivel.mobile.Business;

import org.codehaus.jackson.annotate.JsonProperty;

public class YoutubeEntry {
	
	@JsonProperty("title")
	YoutubeTitle title;
	
	@JsonProperty("link")
	YoutubeLinks links;
	
	@JsonProperty("media$group")
	private YoutubeMediaGroup mediaGroup;
	
	public YoutubeTitle getTitle() {
		return title;
	}
	
	public void setTitle(YoutubeTitle title) {
		this.title = title;
	}
	
	public YoutubeLinks getLinks() {
		return links;
	}
	
	public void setLinks(YoutubeLinks links) {
		this.links = links;
	}
	
	public void setMediaGroup(YoutubeMediaGroup mediaGroup) {
		this.mediaGroup = mediaGroup;
	}
	
	public YoutubeMediaGroup getMediaGroup() {
		return mediaGroup;
	}

}
