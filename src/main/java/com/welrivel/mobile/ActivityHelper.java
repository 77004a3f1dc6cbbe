package com.welrivel.mobile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Button;

import com.welrivel.mobile.Business.Dealers;
import com.welrivel.mobile.Json.JsonHelper;
import com.welrivel.mobile.analytics.TrackingHelper;
import com.welrivel.mobile.utilities.ExceptionUtils;

import java.util.HashMap;

/**
 * Static helpers shared by activities: connectivity check, reading JSON intent extras, alert
 * dialogs, starting other activities and page tracking.
 */
public class ActivityHelper 
{
	/**
	 * Is user connected?
	 * 
	 * @param context
	 * @return true if he is; false otherwise
	 */
	public static boolean isNetworkConnected(Context context)
	{
		ConnectivityManager connectivity =(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE); 
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, so that case reports false.
        if (info != null) 
        {
            return info.isConnected();
        }
        else
        {
        	return false;
        }
	}
	
	/**
	 * Grab some data from the intent
	 * 
	 * @param activity
	 * @param id
	 * @param classType
	 * @return stronly type data
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public static <T> T getFromIntent(Activity activity, int id,  Class<?> classType) throws Exception
	{
		// Get data passed from calling intent
		Intent intent = activity.getIntent();
		// The extra key is itself a string resource, so callers pass its resource id rather than
		// the key text.
		String name = activity.getString(id);
		String value = intent.getStringExtra(name);
		// The extra holds JSON. The cast to T is unchecked, so if T and classType disagree the
		// error appears at the caller's assignment.
		return (T)JsonHelper.deserialize(value, classType);
	}
	
	/**
	 * If the exception is fatal then put up an ok/cancel button pair
	 * 
	 * @param context
	 * @param message
	 */
	public static void raiseAlertFatalOkCancel(Context context, String message)
	{
		Log.i("Kbb", message);	
		AlertDialog dialog = new AlertDialog.Builder(context)
		.setMessage(message)
		.setTitle("Fatal Error")
		.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener()
		{
	        public void onClick(DialogInterface dialog, int whichButton)
	        {
	        	// Only an Activity can be finished. For any other context this button just
	        	// dismisses the dialog.
	        	if (context instanceof Activity)
	        	{
	        		((Activity)context).finish();
	        	}
	        }
	    })
	    .setNeutralButton(R.string.Cancel, null)
	    .create();
		
		// Set the description text on the buttons
	    Button buttonOK = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
	    // getButton can return null before the dialog is shown, so each lookup is checked before
	    // use.
	    if (buttonOK != null)
	    {
		    buttonOK.setHint("Stays on this screen");
	    }
	    Button buttonCancel = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
	    if (buttonCancel != null)
	    {
		    buttonCancel.setHint("Returns to previous screen");
	    }	
	    dialog.show();
	}

	/**
	 * Popup describing the exception
	 * 
	 * @param context
	 * @param e
	 */
	public static void raiseAlert(Context context, Exception e)
	{
		// Both overloads go through the fatal OK/Cancel dialog. The second puts the caller's
		// message before the exception text.
		raiseAlertFatalOkCancel(context, ExceptionUtils.asString(e));
	}

	public static void raiseAlert(Context context, String message, Exception e)
	{
		raiseAlertFatalOkCancel(context, message + " " + ExceptionUtils.asString(e));
	}
	/**
	 * Create an intent for use with an activity
	 * 
	 * @param activity
	 * @param classType
	 * @return valid intent
	 */
	public static Intent createIntentForNextActivity(Activity activity, Class<?> classType)
	{
		return new Intent(activity, classType);
	}
	
	/**
	 * Useful for intent 
	 * 
	 * @param activity
	 * @return dealers passed via the intent
	 */
	public static Dealers getDealersFromIntent(Activity activity)
	{
		Dealers dealers;
		try 
		{
			dealers = getFromIntent(activity, R.string.intent_extra_key_dealers, Dealers.class);
		} 
		catch (Exception ex) 
		{
			// On failure the user sees an alert and the caller gets null, so callers must handle a
			// null result.
			ActivityHelper.raiseAlert(activity, "Dealers not passed in intents",  ex);
			dealers = null;
		}
		return dealers;
	}
	
	/**
	 * A convenience function to try to start an activity
	 * 
	 * @param context
	 * @param intent
	 * @param activityRecognizableName
	 * @param raiseDialog should the dialog be raised if the application fails to start
	 * @return true if a starting an activity is successful.  False if there is an exception
	 */
	public static boolean startNativeActivity(Context context, Intent intent, String activityRecognizableName, boolean raiseDialog)
	{
		boolean success = false;
		try
		{
			// From an Activity the launch uses request code 0, so the caller's onActivityResult
			// runs when the started screen finishes.
			if (context instanceof Activity)
			{
				Activity activity = (Activity)context;
				activity.startActivityForResult(intent, 0);
			}
			else
			{
				context.startActivity(intent);
			}
			success = true;
		}
		catch (Exception ex)
		{
			// Any exception, such as no installed app handling the intent, gives false. The dialog
			// is optional.
			if (raiseDialog)
			{
				String message = "Could not start: " + activityRecognizableName + " application. It may not be installed.";
				String title = "Application Not Started";
				ActivityHelper.raiseAlertOK(context, title, message);
			}
		}
		return success;
	}
	
	
	
	/**
	 * Raise an alert box
	 * 
	 * @param context
	 * @param title
	 * @param message
	 */
	public static void raiseAlertOK(Context context, String title, String message)
	{
		Log.i("Kbb", message);	
		AlertDialog dialog = new AlertDialog.Builder(context)
		.setMessage(message)
		.setTitle(title)
		.setNeutralButton(R.string.ok, null)
	    .setCancelable(false)
	    .show();
		dialog.show();	
	}
	
	 public static void track(String page)
	 {
		 // The same page name is sent under two keys, "pageName" and "2".
		 HashMap<String,Object> values = new HashMap<String,Object>();
		 values.put("pageName", page);
		 values.put("2", page);
		 TrackingHelper.trackPage(values);
	 }
}
