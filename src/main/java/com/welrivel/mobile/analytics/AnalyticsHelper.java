package com.welrivel.mobile.analytics;

import android.app.Application;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.welrivel.mobile.ApplicationEx;
import com.welrivel.mobile.Business.Location;
import com.welrivel.mobile.Http.HttpConnection;
import com.welrivel.mobile.RemoteConfiguration.ConfigurationSettings;
import com.welrivel.mobile.utilities.ExceptionUtils;
import com.omniture.AppMeasurement;

import java.net.URLEncoder;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.UUID;

/**
 * Static wrapper around AppMeasurement and GoogleAnalyticsTracker. start() must run before any
 * tracking.
 */
public class AnalyticsHelper
{
	public static final String PageNameKey = "pageName";
	public static final String SuperSectionKey = "prop1";
	public static final String DetailedPageNameKey = "prop2";
	public static final String BuyerConnectLeadIdKey = "prop24";
	public static final String CategoryKey = "prop3";
	public static final String YearKey = "prop4";
	public static final String MakeKey = "prop5";
	public static final String MakeModelKey = "prop6";
	public static final String MakeModelTrimKey = "prop7";
	public static final String YearMakeKey = "prop8";
	public static final String YearMakeModelKey = "prop9";
	public static final String YearMakeModelTrimKey = "prop10";
	public static final String StateKey = "prop13";
	public static final String ZipCodeKey = "prop12";
	public static final String ManufacturerIdKey = "prop26";
	public static final String ModelIdKey = "prop27";
	public static final String TrimIdKey = "prop28";
	public static final String ComparedVehicleIdsKey = "prop29";

	public static final String NewCarClassValue = "new";
	public static final String UsedCarClassValue = "used";

	/**
	 * 1200 seconds = 20 minutes without tracking calls before a new session id is issued.
	 */
	private static final int SessionDurationInSeconds = 1200;

	// Local variables
	private static String sessionID;
	private static Date sessionIDDate;

	private static boolean logToElmah = false;

	private static AppMeasurement tracker;

	private static final String elmahServiceEndpointFormatString = "http://logging.example/Logging/LogToElmah?message=%s";

	/**
	 * Null before start() and after terminate().
	 */
	private static AppMeasurement getInstance()
	{
		return tracker;
	}

	// Need to add to AndroidManifest.xml:
	// <uses-permission android:name="android.permission.INTERNET"/>
	private static void logToElmah(String message)
	{
		if (logToElmah)
		{
			// Set up a handler
			Handler handler = new Handler()
			{
				@Override
				public void handleMessage(Message msg)
				{
					Log.w("message", msg.toString());
					switch (msg.what)
					{
						case HttpConnection.DID_ERROR:
						{
							Log.e("ElmahLogging", "Error.");
							break;
						}
						case HttpConnection.DID_SUCCEED:
						{
							Log.e("ElmahLogging", "Success.");
							break;
						}
					}
				}
			};

			// Set up the HTTP connection.
			HttpConnection connection = new HttpConnection(handler);
			// The message is URL-encoded so it fits in the query string.
			connection.get(String.format(elmahServiceEndpointFormatString, URLEncoder.encode(message)));
		}
	}

	private static void setCommonTrackValues()
	{
		// Add the connection speed if possible.
		Double connectionSpeed = ApplicationEx.getInstance().getConnectionSpeed();
		
		// Refreshes the session before prop41 reads it.
		AnalyticsHelper.generateSessionID();

		AppMeasurement sharedInstance = AnalyticsHelper.getInstance();

		// NOTE: These "props" are given a name in Omniture.

		Location lastGoodLocation = ApplicationEx.getInstance().getLastGoodLocation();
		// Without a last good location, prop12 and prop13 keep whatever the shared instance held
		// from earlier calls.
		if (lastGoodLocation != null)
		{
			sharedInstance.prop12 = lastGoodLocation.getZip();
			sharedInstance.prop13 = lastGoodLocation.getStateCode();
		}

		// The connection speed must not be null; unboxing it here would throw.
		sharedInstance.prop40 = Double.toString(connectionSpeed.doubleValue());
		sharedInstance.prop41 = AnalyticsHelper.sessionID;
		sharedInstance.prop46 = ApplicationEx.getInstance().getVersionInfo();
	}

	public static void start(Application app)
	{
		// Create the AppMeasurement instance and set the Account
		AppMeasurement appMeasurementInstance = new AppMeasurement(app);

		// Set the Account (Omniture credentials)
		appMeasurementInstance.account = "YOUR_OMNITURE_ACCOUNT";
		appMeasurementInstance.currencyCode = "USD";
		appMeasurementInstance.debugTracking = true;
		appMeasurementInstance.trackingServer = "tracking.example";

		// Set the visitor ID
		// Make sure to use the Device Unique ID
		appMeasurementInstance.visitorID = obfusecate(ApplicationEx.getInstance().getDeviceUniqueId());

		// Configuration
		ConfigurationSettings settings = ApplicationEx.getInstance().getConfigurationSettings();
		AnalyticsHelper.logToElmah = settings.getEnableElmahLogging();

		// Assigned only after configuration is read; tracking calls before this point fail.
		AnalyticsHelper.tracker = appMeasurementInstance;

		// Start the session.
		AnalyticsHelper.generateSessionID();
	}

	public static void terminate()
	{
		try
		{
			// After this, trackPage and trackEvent fail inside their own catch blocks until
			// start() runs again.
			AnalyticsHelper.tracker = null;
		}
		catch (Exception ex)
		{
			ExceptionUtils.printStackTrace(ex);
		}
		
		try
		{
			// Sends any queued Google Analytics hits.
			GoogleAnalyticsTracker.getInstance().dispatch();
		}
		catch (Exception ex)
		{
			ExceptionUtils.printStackTrace(ex);
		}
	}

	/**
	 * Tracks a page using supplied trackData. Assume AnalyticsHelper.Start has already been called.
	 * 
	 * @param trackData
	 */
	public static void trackPage(Hashtable<String, String> trackData)
	{
		try
		{
			if (trackData.containsKey(AnalyticsHelper.PageNameKey))
			{
				String message = String.format("Android Page View -- PageName: %s",trackData.get(AnalyticsHelper.PageNameKey));
				AnalyticsHelper.logToElmah(message);
			}
				
			final AppMeasurement measurement = AnalyticsHelper.getInstance();

			AnalyticsHelper.setCommonTrackValues();

			// Page tracking values
			if (trackData.containsKey(AnalyticsHelper.PageNameKey))
			{
				// Without a page name key, pageName keeps its value from the previous call.
				measurement.pageName = trackData.get(AnalyticsHelper.PageNameKey);
			}

			// Perform the actual tracking.
			new Thread(new Runnable()
			{
				public void run()
				{
					measurement.track(trackData);
				}
			}).start();
			
			final GoogleAnalyticsTracker googleTracker = GoogleAnalyticsTracker.getInstance();
			if(trackData.containsKey(AnalyticsHelper.PageNameKey))
			{
				// Custom variable slots 1 and 2 are set only for page views.
				googleTracker.setCustomVar(1, "OmnitureVisitorID_Android", measurement.visitorID);
				googleTracker.setCustomVar(2, "AndroidAppVersionID", ApplicationEx.getInstance().getConfigurationSettings().getLatestUpdateVersion());

				new Thread(new Runnable() {
					public void run() {
						googleTracker.trackPageView(trackData.get(AnalyticsHelper.PageNameKey));
					}
				}).start();
			}

			Log.i("Kbb", "### " + trackData.get(AnalyticsHelper.PageNameKey) + " ###");
		}
		catch (Exception ex)
		{
			ExceptionUtils.printStackTrace(ex);
		}
	}

	/**
	 * Tracks the specified event.
	 * 
	 * @param category
	 * @param action
	 * @param label
	 * @param value
	 */
	public static void trackEvent(String category, String action, String label, int value)
	{
		try
		{
			String message = String.format(Locale.getDefault(), "Android Event -- Category: %s, Action: %s, Label: %s, Value: %d",category, action, label, value);
			AnalyticsHelper.logToElmah(message);
			
			final GoogleAnalyticsTracker googleTracker = GoogleAnalyticsTracker.getInstance();

			// Perform the actual tracking. 
			new Thread(new Runnable()
			{
				public void run()
				{
					googleTracker.trackEvent(category, action, label, value);
				}
			}).start();
			
			// The Google event above is already started, so it is sent even if this Omniture part
			// throws.
			final AppMeasurement measurement = AnalyticsHelper.getInstance();
			AnalyticsHelper.setCommonTrackValues();
			
			new Thread(new Runnable()
			{
				public void run()
				{
					// The no-argument track() sends only the values already set on the shared
					// instance.
					measurement.track();
				}
			}).start();
		}
		catch (Exception ex)
		{
			ExceptionUtils.printStackTrace(ex);
		}
	}
	
	/**
	 * Sets the common tracking values for a quote request.
	 */
	public static void trackRequestForQuote(int dealer)
	{
		// Only refreshes the common values; nothing is sent from here.
		AnalyticsHelper.setCommonTrackValues();
	}

	/**
	 * Sliding session. Every call moves the timestamp forward, so the id changes only after a gap
	 * longer than 20 minutes. Example: last call at 10:00:00, next at 10:20:01 gives a new id.
	 */
	private static void generateSessionID()
	{
		// First time ever.
		if (AnalyticsHelper.sessionID == null)
		{
			AnalyticsHelper.sessionIDDate = new Date();
			AnalyticsHelper.sessionID = UUID.randomUUID().toString();
		}
		else
		{
			// Check the duration since the last call
			Date now = new Date();

			// Obtain the expiration date by adding the appropriate number of seconds
			// to the last logged date.
			Date expState = (Date) AnalyticsHelper.sessionIDDate.clone();
			// Date normalizes overflowing seconds. Example: 10:00:30 plus 1200 gives second 1230,
			// which becomes 10:20:30.
			expState.setSeconds(AnalyticsHelper.sessionIDDate.getSeconds() + AnalyticsHelper.SessionDurationInSeconds);

			// If the current date is past the calculated expiration date, 
			// then we need to generate a new session id because it has expired.
			int result = now.compareTo(expState);
			if (result > 0)
			{
				AnalyticsHelper.sessionID = UUID.randomUUID().toString();
			}

			// Update the session date for the next sync.
			AnalyticsHelper.sessionIDDate = new Date();
		}		
	}
	
	public static String getSessionID() {
		return sessionID;
	}
	
	/**
	 * Moves the last four characters to the front and drops the same four from the end, keeping
	 * the length. Example: "ABCDEFGH1234" becomes "1234ABCD". Non-null ids shorter than four
	 * characters throw.
	 */
	private static String obfusecate(String uniqueID) {
		String result = uniqueID;
		if(uniqueID != null) {
			String lastFourDigits = uniqueID.substring(uniqueID.length() - 4);
			result = lastFourDigits.concat(uniqueID);
			result = result.substring(0, result.length() - 4);
		}
		
		return result;
	}
}
