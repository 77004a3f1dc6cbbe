/*
 * Holds the video entries read from a JSON "videos" array and offers a first-N view and a keyword
 * search over them. searchVideos tests each entry's title with isMatchedSearchConstraint and tests
 * the description only when the title fails, then returns title matches ahead of description
 * matches. getUrl returns a fixed playlist address whatever args it gets.
 */
package com.welrivel.mobile.Business;

import android.annotation.SuppressLint;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonProperty;

public class Brightcove extends HttpFetchHelper {
	@JsonProperty("videos")
	private ArrayList<BrightcoveActivity> activities;
	
	public ArrayList<BrightcoveActivity> getActivities() {
		return activities;
	}

	public void setActivities(ArrayList<BrightcoveActivity> videos) {
		this.activities = videos;
	}
	
	public Class<?> getTheClass() {	
		return Brightcove.class;
	}
	
	/**
	 * Copies the first limit entries in list order. A limit above the size is clamped to the size,
	 * and zero or a negative limit gives an empty list. Example: five entries with limit 3 return
	 * entries 0 to 2.
	 */
	public ArrayList<BrightcoveActivity> getLimitActivities(final int limit) {
		int lim = limit;
		if (lim > activities.size()) lim = activities.size();
		
		ArrayList<BrightcoveActivity> arrResult = new ArrayList<BrightcoveActivity>();
		for (int i=0; i<lim; i++) {
			arrResult.add(activities.get(i));
		}
		return arrResult;
	}
	
	@SuppressLint("DefaultLocale")
	protected boolean isMatchedSearchConstraint(final String searchTerm, final String searchField) {
		boolean bFound = false;
		// Every whitespace-separated word of the term must occur, ignoring case, as a substring of
		// the field. Example: "red car" against "Red Sports Car" splits into "red" and "car", both
		// are found, so the result is true.
		String[] searchArray = searchTerm.toLowerCase().trim().split("\\s+");
		for(String word : searchArray) {
			if (!searchField.toLowerCase().contains(word)) {
				return false;
			}
			else bFound = true;
		}
		return bFound;
	}
	
	public ArrayList<BrightcoveActivity> searchVideos(final String searchTerm, int limitResult) {
		ArrayList<BrightcoveActivity> arrSearchByName = new ArrayList<BrightcoveActivity>();
		ArrayList<BrightcoveActivity> arrSearchByDescription = new ArrayList<BrightcoveActivity>();

		int searchCount = 0;
		boolean bFoundInName = false;
		boolean bFoundInDesc = false;
		
		for (BrightcoveActivity activity: activities) {
			bFoundInName = isMatchedSearchConstraint(searchTerm, activity.getTitle());
			if (bFoundInName) {
				arrSearchByName.add(activity);
				searchCount++;
			}
			else {
				bFoundInDesc = isMatchedSearchConstraint(searchTerm, activity.getDescription());
				if (bFoundInDesc) {
					arrSearchByDescription.add(activity);
					searchCount++;
				}
			}
			// Title and description matches share one count, and zero or a negative limit means no
			// cap. Example: with limit 2, if the first two entries match, the loop stops after the
			// second.
			if (limitResult > 0 && searchCount == limitResult) break;
		}
		
		// An entry lands in at most one list because its description is tested only when its title
		// fails. The result therefore has no duplicates, and title hits come first.
		arrSearchByName.addAll(arrSearchByDescription);
		return arrSearchByName;
	}
	
	@Override
	public String getUrl(String[] args) {
		return "https://edge.api.brightcove.com/playback/v1/accounts/234507581/playlists/4090761945001?limit=100";
	}
}
