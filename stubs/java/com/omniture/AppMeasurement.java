// Stand-in for the Omniture (SiteCatalyst) AppMeasurement library for Android, not the real
// library (no registry serves it). Only the members the app uses; it sends nothing, it keeps the
// page name of each track call in memory.
package com.omniture;

import android.app.Application;

import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppMeasurement {
	/** pageName at each track call, oldest first. */
	public static final List<String> trackedPageNames = new CopyOnWriteArrayList<String>();

	public String account;
	public String currencyCode;
	public boolean debugTracking;
	public String trackingServer;
	public String visitorID;
	public String pageName;
	public String prop12;
	public String prop13;
	public String prop40;
	public String prop41;
	public String prop46;

	public AppMeasurement(Application application) {
	}

	public void track() {
		trackedPageNames.add(String.valueOf(pageName));
	}

	public void track(Hashtable<String, String> variableOverrides) {
		String name = variableOverrides != null && variableOverrides.containsKey("pageName") ? variableOverrides.get("pageName") : pageName;
		trackedPageNames.add(String.valueOf(name));
	}
}
