/*
 * Location settings screen: the user either ticks a checkbox to use the current location or enters
 * a ZIP in a dialog. Both paths hand off to a LocationHelper, which reports back through
 * setLocation. setLocation shows an error dialog on failure, or records the resolved ZIP on
 * success. The checkbox state and ZIP are saved to default shared preferences on pause. The OK
 * button returns GotLocation to the caller.
 */
package com.welrivel.mobile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrivel.mobile.Business.Location;
import com.welrivel.mobile.Business.LocationZipcode;
import com.welrivel.mobile.Http.NotConnectedException;
import com.welrivel.mobile.Location.LocationCallback;
import com.welrivel.mobile.Location.LocationHelper;

public class ActivityLocationSettings extends ActivityBase implements LocationCallback 
{
	Activity activity;
	boolean usingCurrentLocation = false;
	TextView zipCodeLabel;
	CheckBox checkbox;
	/**
	 * Empty until a successful setLocation. It is written to preferences only when non-empty, so
	 * an earlier saved ZIP is kept otherwise.
	 */
	String currentZipCode = "";
	private LocationHelper locationHelper;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        this.activity = this;
        setContentView(R.layout.locationpsuedopreferences);

        locationHelper = new LocationHelper(activity, this);
        
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // False when the key has never been stored.
        usingCurrentLocation = sp.getBoolean(getString(R.string.use_current_location_key), false);

        Log.i("Kbb", ">>>> current location is: " + (usingCurrentLocation ? "true" : "false"));
        
        Button button = (Button)findViewById(R.id.locationOk);
        button.setOnClickListener(new View.OnClickListener()
        {
			public void onClick(View v) 
			{
				// Marks the ZIP page as shown and returns RESULT_OK with GotLocation true.
				// ActivityHub's onActivityResult reads this extra and skips its criteria reset.
				ApplicationEx.getInstance().setShownZipCodePage(true);
	        	Intent intent = new Intent();
	        	intent.putExtra("GotLocation", true);
	      		setResult(Activity.RESULT_OK, intent);
	          	finish();
			}
        });
        
        
        zipCodeLabel = (TextView)findViewById(R.id.ZipCodeLabel);
        zipCodeLabel.setOnClickListener(new View.OnClickListener() 
        {
        	public void onClick(View view) 
        	{
        		// Tapping the label opens ZIP entry only while current location is off.
        		if (!usingCurrentLocation)
        		{
        			showZipCodeDialog();
        		}
        	}
        });

        checkbox = (CheckBox)findViewById(R.id.CurrentLocationCheckbox);
        checkbox.setChecked(usingCurrentLocation);
        checkbox.setOnClickListener(new View.OnClickListener() 
        {
        	public void onClick(View view) 
        	{
        		CheckBox cb = (CheckBox)view; 
        		// Checking the box starts a fetch; unchecking turns current location off at once,
        		// so a ZIP can be entered.
        		usingCurrentLocation = cb.isChecked();
        		if (cb.isChecked())
        		{
        			// The result arrives later in setLocation, which unchecks the box if the fetch
        			// fails.
        			locationHelper.fetchUsingCurrentLocation();
        		}
        	}
        });
                
        
        // If we don't have GPS turned on then remove that checkbox
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // When the GPS provider is disabled, relativeLayout1 is hidden.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
        {
            RelativeLayout layout = (RelativeLayout)findViewById(R.id.relativeLayout1);
            layout.setVisibility(RelativeLayout.GONE);
        }        
        
        
    }


    @Override
    protected void onPause() 
    {
    	super.onPause();
    	
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sp.edit();
        // The boolean is always saved. The ZIP is saved only when one was resolved in this
        // session.
        editor.putBoolean(getString(R.string.use_current_location_key), usingCurrentLocation);
    	if (currentZipCode.length() > 0)
    	{
            editor.putString(getString(R.string.zipcode_key), currentZipCode);
        }
        editor.commit();

    }
    

    /**
     * Shows the zip code entry dialog
     * 
     * @param view
     */
    public void showZipCodeDialog(View view)
    {
        // The view argument is ignored.
        showZipCodeDialog();
    }

     
    private void showZipCodeDialog() 
    {
        // A new dialog is built on each call. OK passes the typed text unchanged to the helper and
        // closes the dialog, and the outcome comes back through setLocation.
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.zipcodedialog);
        String title = activity.getString(R.string.zip_code_title);
        dialog.setTitle(title);
        dialog.setCancelable(true);
   
        Button button = (Button)dialog.findViewById(R.id.OkButton);
        button.setOnClickListener(new View.OnClickListener()
        {
			public void onClick(View v)
			{
		        TextView tv = (TextView) dialog.findViewById(R.id.zipcodeText);
		        String zipcode = tv.getText().toString();
		        Log.i("Kbb", "OK'ed zip dialog");
		        locationHelper.fetchUsingManuallyEnteredZip(zipcode);
		        dialog.dismiss();		
				
			}
		});
        Button cancel = (Button)dialog.findViewById(R.id.CancelButton);
        cancel.setOnClickListener(new View.OnClickListener()
        {
			public void onClick(View v)
			{
		        Log.i("Kbb", "cancelled zip dialog");
				dialog.cancel();
			}
		});
        
        dialog.show();
    }
	
    private void setChecked(boolean checked)
    {
    	checkbox.setChecked(checked);
    }
    
    
	public static void start(Activity activity)
	{
		Intent intent = new Intent(activity, ActivityLocationSettings.class);
		// Started for a result with request code 0 and ShowAll set to false.
		intent.putExtra("ShowAll", false);
		activity.startActivityForResult(intent, 0);
	}


	@Override
	public void setLocation(Location location) 
	{
		Exception exception = location.getException();

		// The kind of failure is chosen by the location type. A ZIP failure only shows a dialog,
		// while a current-location failure also unchecks the box.
		boolean isZipLocation = location instanceof LocationZipcode ? true : false;

		if (exception != null)
		{
			Log.i("Kbb", "location exception detected");
			if (isZipLocation)
			{
				raiseDialogUseZip(exception, R.string.SettingsZipcodeErrorMessage);
			}
			else
			{
				setChecked(false);
				raiseDialogUseCurrentLocation(exception, R.string.SettingsUseCurrentLocationErrorMessage);
			}
		}
		else
		{
			// On success the ZIP is read from the application's last good location, not from the
			// location passed in.
			Location loc = ApplicationEx.getInstance().getLastGoodLocation();
			currentZipCode = loc.getZip();
			Log.i("Kbb", "Location: " + loc.toString());	
		}

		// Re-read from the checkbox, so a failed current-location fetch leaves the flag false.
		usingCurrentLocation = checkbox.isChecked();

	}


	@Override
	protected String getPageNameForTracking() {
		return "Activity Location";
	}


	private void raiseDialogUseCurrentLocation(Exception exception, int errorMessageId)
	{
		final Context context = activity;
		String message =  context.getString(errorMessageId);
		if (exception instanceof NotConnectedException)
		{
			// A NotConnectedException replaces the given message with the no-connection text.
			message = context.getString(R.string.SettingsNoConnection);
		}

		new AlertDialog.Builder(context)
		.setMessage(message)
		.setNeutralButton(R.string.ok, null)
		.show();
	}

	private void raiseDialogUseZip(Exception exception, int errorMessageId)
	{
		final Context context = activity;
		String message =  context.getString(errorMessageId);
		if (exception instanceof NotConnectedException)
		{
			message = context.getString(R.string.SettingsNoConnection);
		}
		// Cannot be dismissed by back. OK calls showZipEntry only when the context is an
		// ActivitySettings.
		new AlertDialog.Builder(context)
		.setCancelable(false)
		.setMessage(message)
		.setNeutralButton(R.string.ok, new  DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which)
			{
				if (context instanceof ActivitySettings)
				{
					((ActivitySettings)context).showZipEntry(); 
				}
			}
		})
		.show();
	}

}
