/*
 * Holds one link's "href" value and can pull the video id out of that URL's query string.
 */
package com.welrivel.mobile.Business;

import android.util.Xml;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.codehaus.jackson.annotate.JsonProperty;

public class YoutubeLink {
	
	@JsonProperty("href")
	private String url;
	
	public void setUrl(String url) {
		this.url = url;
	}
	
	public String getUrl() {
		return url;
	}
	
	public String getVideoId(){
		try {
			// The query is split into UTF-8 decoded name and value pairs, and the first "v" wins,
			// so "...watch?v=abc&feature=x" gives "abc".
			List<NameValuePair> args = URLEncodedUtils.parse(new URI(url), Xml.Encoding.UTF_8.toString());
			for (NameValuePair nameValuePair : args) {
				if (nameValuePair.getName().contentEquals("v")){
					return nameValuePair.getValue();
				}
			}
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		// Null comes back when no "v" parameter exists, or after the stack trace is printed for a
		// URL that fails to parse.
		return null;
	}
}
