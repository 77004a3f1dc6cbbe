// Stand-in for the Google Analytics for Android (v1) GoogleAnalyticsTracker, not the real library
// (no registry serves it). Only the members the app calls; it sends nothing, it keeps the tracked
// page views, events and custom variables in memory so a test can look at them.
package com.google.android.apps.analytics;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class GoogleAnalyticsTracker {
	/** Page names passed to trackPageView, oldest first. */
	public static final List<String> trackedPageViews = new CopyOnWriteArrayList<String>();
	/** Events passed to trackEvent, each as "category|action|label|value". */
	public static final List<String> trackedEvents = new CopyOnWriteArrayList<String>();
	/** Custom variables by slot: {name, value}. */
	public static final Map<Integer, String[]> customVars = new ConcurrentHashMap<Integer, String[]>();

	private static final GoogleAnalyticsTracker instance = new GoogleAnalyticsTracker();

	public static GoogleAnalyticsTracker getInstance() {
		return instance;
	}

	public boolean setCustomVar(int index, String name, String value) {
		customVars.put(index, new String[] { name, value });
		return true;
	}

	public void trackPageView(String pageUrl) {
		trackedPageViews.add(pageUrl);
	}

	public void trackEvent(String category, String action, String label, int value) {
		trackedEvents.add(category + "|" + action + "|" + label + "|" + value);
	}

	public boolean dispatch() {
		return true;
	}
}
