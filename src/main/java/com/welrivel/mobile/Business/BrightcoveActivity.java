package com.welrivel.mobile.Business;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * One video of the playlist, as the playback API lists it: name, description, thumbnail, duration
 * (milliseconds), id and sources.
 */
public class BrightcoveActivity {

	@JsonProperty("id")
	private String id;

	@JsonProperty("name")
	private String title;

	@JsonProperty("description")
	private String description;

	@JsonProperty("thumbnail")
	private String thumbnail;

	@JsonProperty("duration")
	private Long duration;

	@JsonProperty("sources")
	private ArrayList<BrightcoveSource> sources;

	public String getEnsuranceVideoId() {
		return id;
	}

	public void setEnsuranceVideoId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * The title without the site's own "Kbb" / "Kbb.com" at its start or end, with the separator
	 * next to it, e.g. "KBB.com: 2012 Ford Focus" gives "2012 Ford Focus".
	 */
	public String getNameWithKbbStripped() {
		if (title == null)
			return null;
		return title.replaceAll("(?i)^\\s*kbb(\\.com)?\\b\\s*[:|\\-]?\\s*", "")
				.replaceAll("(?i)\\s*[:|\\-]?\\s*\\bkbb(\\.com)?\\s*$", "");
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * The thumbnail image URL.
	 */
	public String getUrl() {
		return thumbnail;
	}

	public void setUrl(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	/**
	 * The length in milliseconds as a decimal string, or null when unknown.
	 */
	public String getTime() {
		return duration == null ? null : Long.toString(duration);
	}

	public void setTime(Long duration) {
		this.duration = duration;
	}

	public ArrayList<BrightcoveSource> getSources() {
		return sources;
	}

	public void setSources(ArrayList<BrightcoveSource> sources) {
		this.sources = sources;
	}

	/**
	 * The first MP4 source's URL, else the first source's URL, else null.
	 */
	public String getVideoUrl() {
		if (sources == null)
			return null;
		String first = null;
		for (BrightcoveSource source : sources) {
			if (source.getSrc() == null)
				continue;
			if ("video/mp4".equalsIgnoreCase(source.getType()) || "MP4".equalsIgnoreCase(source.getContainer()))
				return source.getSrc();
			if (first == null)
				first = source.getSrc();
		}
		return first;
	}

	/**
	 * One rendition of the video.
	 */
	public static class BrightcoveSource {
		@JsonProperty("src")
		private String src;

		@JsonProperty("type")
		private String type;

		@JsonProperty("container")
		private String container;

		public String getSrc() {
			return src;
		}

		public void setSrc(String src) {
			this.src = src;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getContainer() {
			return container;
		}

		public void setContainer(String container) {
			this.container = container;
		}
	}
}
