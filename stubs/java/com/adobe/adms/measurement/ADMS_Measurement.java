// Stand-in for the Adobe Mobile (ADMS) measurement library's ADMS_Measurement, not the real
// library (no registry serves it). Only the members the app calls; it sends nothing, it keeps the
// tracked page names (the app state at each track call), events and props in memory.
package com.adobe.adms.measurement;

import android.app.Activity;
import android.content.Context;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ADMS_Measurement {
	/** App state (page name) of each track() call, oldest first. */
	public static final List<String> trackedPageNames = new CopyOnWriteArrayList<String>();
	/** Events passed to trackEvents, each as "events|contextData". */
	public static final List<String> trackedEvents = new CopyOnWriteArrayList<String>();

	private static ADMS_Measurement instance;

	private final Map<Integer, String> props = new ConcurrentHashMap<Integer, String>();
	private volatile String appState;
	private String reportSuiteIDs;
	private String trackingServer;
	private boolean debugLogging;
	private final String visitorID = UUID.randomUUID().toString();

	public static synchronized ADMS_Measurement sharedInstance(Context context) {
		return sharedInstance();
	}

	public static synchronized ADMS_Measurement sharedInstance() {
		if (instance == null)
			instance = new ADMS_Measurement();
		return instance;
	}

	public void startActivity(Activity activity) {
	}

	public void stopActivity() {
	}

	public void configureMeasurement(String reportSuiteIDs, String trackingServer) {
		this.reportSuiteIDs = reportSuiteIDs;
		this.trackingServer = trackingServer;
	}

	public void setDebugLogging(boolean debugLogging) {
		this.debugLogging = debugLogging;
	}

	public void setAppState(String appState) {
		this.appState = appState;
	}

	public String getAppState() {
		return appState;
	}

	public void setProp(int propNumber, String value) {
		if (value == null)
			props.remove(propNumber);
		else
			props.put(propNumber, value);
	}

	public String getProp(int propNumber) {
		return props.get(propNumber);
	}

	public String getVisitorID() {
		return visitorID;
	}

	public void track() {
		trackedPageNames.add(String.valueOf(appState));
	}

	public void trackEvents(String events, Hashtable<String, Object> contextData) {
		trackedEvents.add(events + "|" + contextData);
	}

	public void clearVars() {
		props.clear();
		appState = null;
	}
}
