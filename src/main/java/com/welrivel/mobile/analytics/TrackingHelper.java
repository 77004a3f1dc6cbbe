/*
 * Sends page views and events to Adobe Analytics (ADMS_Measurement), Adobe Audience Manager and
 * Google Analytics, and can log each hit to a remote HTTP endpoint. configureAppMeasurement must
 * run before setPage, trackPage, trackEvent or trackRequestForQuote, because they all use the
 * static tracker it stores, and terminate clears it again. trackPage adds common values (location,
 * connection speed, session ID, version) to the caller's map, sends a full copy to Audience
 * Manager, and turns numeric keys into Adobe props. The Adobe track and clearVars calls then run
 * on a single-thread executor. The session ID is a UUID that generateSessionID replaces after 20
 * minutes without a tracking call.
 */
package com.welrivel.mobile.analytics;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.adobe.adms.audiencemanager.ADMS_AudienceManager;
import com.adobe.adms.measurement.ADMS_Measurement;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.welrivel.mobile.ApplicationEx;
import com.welrivel.mobile.Business.Location;
import com.welrivel.mobile.Http.HttpConnection;
import com.welrivel.mobile.utilities.ExceptionUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TrackingHelper {
	/**
	 * Keys are numeric strings so trackPage can parse them into Adobe prop numbers, e.g.
	 * ZipCodeKey "12" becomes setProp(12, zip); the Integer twins serve the no-argument
	 * setCommonTrackValues, which sets props directly.
	 */
	public static final String SuperSectionKey = "1";
	public static final String DetailedPageNameKey = "2";
	public static final String CategoryKey = "3";
	public static final String YearKey = "4";
	public static final String MakeKey = "5";
	public static final String MakeModelKey = "6";
	public static final String MakeModelTrimKey = "7";
	public static final String YearMakeKey = "8";
	public static final String YearMakeModelKey = "9";
	public static final String YearMakeModelTrimKey = "10";
    public static final String ZipCodeKey = "12";
    public static final Integer ZipCodeId = 12;
    public static final String StateKey = "13";
    public static final Integer StateId = 13;

	// Audience Manager
	public static final String BuyerConnectLeadIdKey = "24";
	public static final String ManufacturerIdKey = "26";
	public static final String ModelIdKey = "27";
	public static final String TrimIdKey = "28";
	public static final String ComparedVehicleIdsKey = "29";

	// Connectivity & Session
	public static final String ConnectionSpeedKey = "40";
    public static final Integer ConnectionSpeedId = 40;
    public static final String SessionIdKey = "41";
	public static final Integer SessionId = 41;
	public static final String VersionInfoKey = "46";
	public static final Integer VersionInfoId = 46;

    /**
     * Not numeric: trackPage uses this entry as the app state and removes it before the prop loop,
     * so it never reaches setProp.
     */
    public static final String PageNameKey = "pageName";

	public static final String NewCarClassValue = "new";
	public static final String UsedCarClassValue = "used";

	private static final int SessionDurationInSeconds = 1200; // 20 minutes
    private static final String elmahServiceEndpointFormatString = "http://logging.example/Logging/LogToElmah?message=%s";
    /**
     * Set only by configureAppMeasurement and nulled by terminate; no method checks it for null,
     * so tracking needs a configured tracker.
     */
    private static ADMS_Measurement tracker;
    // Page and event hits go through this one thread in order, so one hit's clearVars cannot
    // reach the shared tracker before an earlier hit's track.
    private static final ExecutorService trackerThread = Executors.newSingleThreadExecutor();
	/**
	 * Null until the first tracking call; sessionIDDate holds the time of the most recent call,
	 * not of session start.
	 */
	private static String sessionID;
	private static Date sessionIDDate;
	
	
	private static ADMS_Measurement getInstance() {
		return tracker;
	}
	
	public static void startActivity(Activity activity) {
        ADMS_Measurement omture = ADMS_Measurement.sharedInstance(activity);
        omture.startActivity(activity);
	}

    public static void stopActivity() {
        ADMS_Measurement omture = ADMS_Measurement.sharedInstance();
        omture.stopActivity();
    }

    public static void configureAppMeasurement(Activity activity) {
    	
        //*************** ADOBE Audience Manager configuration ****************//   
        ADMS_AudienceManager.ConfigureAudienceManager("cam.demdex.net",activity);

      //*************** ADOBE Analytics configuration ****************//   
        ADMS_Measurement omtureTracker = ADMS_Measurement.sharedInstance(activity);
        omtureTracker.configureMeasurement("REPORT_SUITE_ID", "tracking.example");
        
        omtureTracker.setDebugLogging(true);
        tracker = omtureTracker;	
    }

	/**
	 * Each step has its own try so a failure in one still lets the other run; dispatch sends any
	 * Google Analytics hits still queued.
	 */
	public static void terminate() {
		try {
			tracker = null;
		}
		catch (Exception ex) {
			ExceptionUtils.printStackTrace(ex);
		}
		try {
			GoogleAnalyticsTracker googleTracker = GoogleAnalyticsTracker.getInstance();
			googleTracker.dispatch();
		}
		catch (Exception ex) {
			ExceptionUtils.printStackTrace(ex);
		}
		
	}
	/**
	 * Sets the Omniture app state for the given page.
	 */
	
	public static void setPage(final String pageName) {
		final ADMS_Measurement tracker = getInstance();
        tracker.setAppState(pageName);
	}
	
	/**
	 * The caller's map is changed and finally emptied by clear(). Numeric keys must map to String
	 * values, since the cast in the prop loop is not covered by the NumberFormatException catch
	 * and would end the call in the outer catch.
	 */
	public static void trackPage(final HashMap<String, Object> trackData) {
    Log.v("Kbb", ">>>>> TRACKPAGE <<<<<<");
        final String pageName = (String)trackData.get("pageName");
		try {
			if (pageName != null) {
                Log.v("Kbb", "### "+ pageName + " ###");
                logToElmah(String.format("Android Page View -- PageName: %s", pageName));
            } else {
                Log.v("Kbb", "############# NO PAGE NAME #############");
            }

			final ADMS_Measurement tracker = getInstance();

			// Common values go in before the clone, so Audience Manager receives them too and the
			// prop loop turns them into props.
			setCommonTrackValues(trackData);

            // full data set for Adobe Audience Manager
            final HashMap<String, Object> cloned = (HashMap<String, Object>) trackData.clone();

            // page name and numeric props for Adobe Analytics
            if (pageName != null) {
                tracker.setAppState((String)trackData.get("pageName"));
                trackData.remove("pageName");
            }

            // The loop walks a copy because it removes handled keys from trackData; removing from
            // the map being iterated would throw ConcurrentModificationException.
            HashMap<String, Object> newTrackData = (HashMap<String, Object>)trackData.clone();
            Set<Map.Entry<String, Object>> entries = newTrackData.entrySet();
            for (Map.Entry<String, Object> i : entries) {
                String key = i.getKey();
                try {
                    Integer iprop = Integer.parseInt(key);
                    tracker.setProp(iprop, (String)i.getValue());
                    trackData.remove(key);
                } catch (NumberFormatException ex) {
                    // Non-numeric keys such as "action" stay in trackData and reach Audience
                    // Manager only through cloned.
                    Log.w("Kbb", "Could not parse " + ex);
                }
            }

            // track runs only inside SubmitSignal's callback, so the app state and props set above
            // stay on the shared tracker until the signal returns.
            trackerThread.execute(new Runnable() {
                public void run() {
                    // Submit signal to Audience Manager
                    ADMS_AudienceManager.SubmitSignal(cloned, new ADMS_AudienceManager.AudienceManagerCallback<HashMap>() {
                        @Override
                        public void call(HashMap hashMap) {
                            Log.v("Kbb", "SubmitSignal back");
                            // track once the signal has been submitted
                            tracker.track();
                            tracker.clearVars();
                        }
                    });
                }

            });


            final GoogleAnalyticsTracker googleTracker = GoogleAnalyticsTracker.getInstance();
            if (pageName != null) {
                // Custom variable slots 1 and 2 carry the Adobe visitor ID and app version; they
                // are set only for page views that have a name.
                googleTracker.setCustomVar(1, "OmnitureVisitorID_Android", tracker.getVisitorID());
                googleTracker.setCustomVar(2, "AndroidAppVersionID", ApplicationEx.getInstance().getConfigurationSettings().getLatestUpdateVersion());
                // Each page view starts its own thread, so Google page views are not ordered by
                // the executor.
                new Thread(new Runnable() {
                public void run() {
                    googleTracker.trackPageView(pageName);
                }
                }).start();
            }

            trackData.clear();

		}
		catch (Exception ex) {
			ExceptionUtils.printStackTrace(ex);
		}
		
	}
	
	/**
	 * A value of 0 means "no value": it is left out of the Adobe context data and the Audience
	 * Manager map, but is still passed to Google.
	 */
	public static void trackEvent(final String category, final String action, final String label, final int value) {
        Log.v("Kbb", ">>>>> TRACKEVENT <<<<<<");
        // Locale.getDefault() controls how %d renders value, so the logged text can vary by device
        // locale.
        String slog = String.format(Locale.getDefault(), "Android Event -- Category: %s, Action: %s, Label: %s, Value: %d", category, action, label, value);
        Log.v("Kbb", slog);
	    try {
            logToElmah(slog);

            final GoogleAnalyticsTracker googleTracker = GoogleAnalyticsTracker.getInstance();

            new Thread(new Runnable() {
                public void run() {
                    googleTracker.trackEvent(category, action, label, value);
                }
            }).start();

            final ADMS_Measurement tracker = getInstance();

            final HashMap<String, Object> eventData = new HashMap<String, Object>();
            // Audience Manager receives the category under "pageName", matching the key trackPage
            // uses for page views.
            eventData.put("pageName", category);
            eventData.put("action", action);
            eventData.put("label", label);
            if (value != 0) {
                eventData.put("value", value);
            }

            // context data for event1: action, label, value
            final Hashtable<String, Object> contextData = new Hashtable<String, Object>();
            contextData.put("action",action);
            contextData.put("label",label);
            if (value != 0)
                contextData.put("value", value);

            // Setting the app state, sending event1 and clearing happen in one task, so the
            // category cannot be cleared before the event is sent; the Audience Manager signal
            // follows after clearVars.
            trackerThread.execute(new Runnable() {
                public void run() {
                    tracker.setAppState(category);
                    tracker.trackEvents("event1",contextData);
                    tracker.clearVars();
                    ADMS_AudienceManager.SubmitSignal(eventData, new ADMS_AudienceManager.AudienceManagerCallback<HashMap>() {
                        @Override
                        public void call(HashMap hashMap) {
                            Log.v("Kbb", "SubmitSignal back");
                        }
                    });
                }
            });
        }
        catch (Exception ex) {
            ExceptionUtils.printStackTrace(ex);
        }
	}
	
	public static void trackRequestForQuote(int dealer){
		// Only places common props on the shared tracker; no hit is sent here, so they remain
		// until the next track or clearVars.
		setCommonTrackValues();
	}
	/**
	 * tracking specific things that we want to track on all calls
	 */
	private static void setCommonTrackValues() {
					
		Double connectionSpeed = ApplicationEx.getInstance().getConnectionSpeed();	
		
	    generateSessionID();
		final ADMS_Measurement tracker = getInstance();
		
		Location lastLocation = ApplicationEx.getInstance().getLastGoodLocation();
		if(lastLocation != null){
			tracker.setProp(ZipCodeId, lastLocation.getZip());
			tracker.setProp(StateId, lastLocation.getStateCode());
		}
		
		tracker.setProp(ConnectionSpeedId, Double.toString(connectionSpeed));
		
		tracker.setProp(SessionId, sessionID);
		
		tracker.setProp(VersionInfoId, ApplicationEx.getInstance().getVersionInfo());
	}
	
	/**
	 * put overwrites any caller entries with the same keys, e.g. a caller-supplied "41" is
	 * replaced by the current session ID.
	 */
	private static void setCommonTrackValues(HashMap<String, Object> trackData) {
					
		Double connectionSpeed = ApplicationEx.getInstance().getConnectionSpeed();	
	
		
	    generateSessionID();

		Location lastLocation = ApplicationEx.getInstance().getLastGoodLocation();
		if(lastLocation != null){
			trackData.put(ZipCodeKey, lastLocation.getZip());
			trackData.put(StateKey, lastLocation.getStateCode());
		}
		
		trackData.put(ConnectionSpeedKey, Double.toString(connectionSpeed));

		trackData.put(SessionIdKey, sessionID);
	
		trackData.put(VersionInfoKey, ApplicationEx.getInstance().getVersionInfo());		
	}	

	/**
	 * Example: last call at 10:00:00 gives a limit of 10:20:00; a call at 10:19:59 keeps the ID,
	 * one at 10:20:01 gets a new UUID. Every call resets the time, so steady use keeps one
	 * session.
	 */
	private static void generateSessionID() {
		
		if ( sessionID == null ) {
			//initial load
			sessionIDDate = new Date();
			sessionID=UUID.randomUUID().toString();
		}
		else{
			//not initial load, check session id rule
			
			Date currentDate = new Date();
			 Date lastLoggedDatePlusSessionDuration = (Date)sessionIDDate.clone();
			 // setSeconds is lenient and rolls overflow into minutes, e.g. 30 + 1200 = 1230
			 // seconds lands 20 minutes 30 seconds past the minute.
			 lastLoggedDatePlusSessionDuration.setSeconds(sessionIDDate.getSeconds()+TrackingHelper.SessionDurationInSeconds);
			 
			 int result = currentDate.compareTo(lastLoggedDatePlusSessionDuration);
			 
			 // A call at exactly the limit (result 0) keeps the ID; only a strictly later time
			 // rotates it.
			 if ( result > 0) {
				 sessionID=UUID.randomUUID().toString();
			 }
			 
			 // Update the last date/time 
			 sessionIDDate = new Date();
		}
	}

    public static boolean logToElmah = false;    // enables remote logging of page views and events; set from ElmahLoggingEnabled
    private static void logToElmah(String message) {

        if (logToElmah) {

            // A new Handler is built per message; its no-argument constructor binds to the calling
            // thread's Looper, so logging runs on a thread that has one.
            Handler logHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {Log.w("message", msg.toString());
                    switch (msg.what) {
                        case HttpConnection.DID_ERROR:
                            Log.e("ElmahLogging","Error.");
                            break;
                        case HttpConnection.DID_SUCCEED:
                            Log.e("ElmahLogging","Success.");
                            break;
                        default:
                            break;
                    }
                }
            };
            
            HttpConnection logAgent = new HttpConnection(logHandler);
            try {
                // The message is URL-encoded as UTF-8 before it goes into the query string; every
                // Java platform must support UTF-8, so the catch does not run in practice.
                logAgent.get(String.format(elmahServiceEndpointFormatString, URLEncoder.encode(message, "UTF-8")));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

	/**
	 * Returns null until the first tracking call has generated an ID.
	 */
	public static String getSessionID(){
		return sessionID;
	}
}
