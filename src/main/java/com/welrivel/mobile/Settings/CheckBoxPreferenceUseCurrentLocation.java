/*
 * A checkbox preference that, when clicked while online, disables itself and asks a LocationHelper
 * for a location. Checking the box fetches the device location, and unchecking it looks up the
 * saved zip. LocationHelper reports back through setLocation, the LocationCallback method. That
 * method shows an error dialog on failure or records an analytics event on success, then refreshes
 * the settings screen's last good location and re-enables the checkbox. An offline click only
 * shows a message and leaves the checked state unchanged, because super.onClick is not reached.
 */
package com.welrivel.mobile.Settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;

import com.welrivel.mobile.ActivityHelper;
import com.welrivel.mobile.ActivitySettings;
import com.welrivel.mobile.Business.Location;
import com.welrivel.mobile.Business.LocationZipcode;
import com.welrivel.mobile.Http.NotConnectedException;
import com.welrivel.mobile.Location.LocationCallback;
import com.welrivel.mobile.Location.LocationHelper;
import com.welrivel.mobile.R;
import com.welrivel.mobile.analytics.GPSAnalytics;
import com.welrivel.mobile.utilities.SettingsUtil;

public class CheckBoxPreferenceUseCurrentLocation extends CheckBoxPreference implements LocationCallback
{
	private LocationHelper locationHelper;

	private SettingsUtil settingsUtil;

	private final Context context;
	
	/**
	 * Event action names sent through GPSAnalytics: a successful device fix records GPSEnabled and
	 * a successful zip lookup records GPSDisabled.
	 */
	private static final String TRACKING_GPS_ENABLED = "GPSEnabled";
	private static final String TRACKING_GPS_DISABLED = "GPSDisabled";
	
	public CheckBoxPreferenceUseCurrentLocation(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		// Passing this as the callback routes the helper's results into setLocation.
		locationHelper = new LocationHelper(context, this);
		settingsUtil = new SettingsUtil(context);
	}

	@Override
	protected void onClick()
	{
		if (!ActivityHelper.isNetworkConnected(context))
		{
			new AlertDialog.Builder(this.getContext()).setMessage(this.getContext().getString(R.string.SettingsNoConnection)).setNeutralButton(R.string.ok, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
				}
			}).show();
		}
		else
		{
			// super.onClick toggles the checked state first, so isChecked below reads the new
			// value: ticking fetches the device location, and unticking falls back to the stored
			// zip.
			super.onClick();

			// Disabling blocks repeated clicks while a fetch is pending; setLocation re-enables
			// the box in its finally block.
			this.setEnabled(false);

			if (isChecked())
			{
				this.fetchUsingCurrentLocation();
			}
			else
			{
				this.fetchUsingZip();
			}
		}
	}

	private void fetchUsingZip()
	{
		locationHelper.fetchUsingManuallyEnteredZip(settingsUtil.getZipcode());
	}
	
	public void setLocation(Location location)
	{
		try
		{
			Exception exception = location.getException();
			
			// A LocationZipcode result means the zip path was taken, and that choice selects both
			// the error dialog and the analytics action.
			boolean isZip = location instanceof LocationZipcode;
			if (exception != null)
			{
				// Couldn't get location, so show error
				if (isZip)
				{
					raiseDialogUseZip(exception, R.string.SettingsZipcodeErrorMessage);
				}
				else
				{
					// A failed device fix reverts the box to unchecked, so the setting does not
					// show current location as in use.
					this.setChecked(false);
					raiseDialogUseCurrentLocation(exception, R.string.SettingsUseCurrentLocationErrorMessage);
				}
			}
			else
			{
				// Got location, so track it
				track(isZip);
			}
		}
		finally
		{
			// Show the last good location
			if (context instanceof ActivitySettings)
			{
				((ActivitySettings) context).showLastGoodLocation();
			}

			// This runs whether or not an exception is thrown, so the box is re-enabled after
			// every callback.
			this.setEnabled(true);
		}
	}

	private void fetchUsingCurrentLocation()
	{
		locationHelper.fetchUsingCurrentLocation();
	}

	private void track(boolean isZip)
	{
		GPSAnalytics.track(isZip ? TRACKING_GPS_DISABLED : TRACKING_GPS_ENABLED, null);
		settingsUtil.setEmail(settingsUtil.getEmail());
	}

	private void raiseDialogUseCurrentLocation(Exception exception, int idErrorMessage)
	{
		Context context = this.getContext();
		// A NotConnectedException replaces the passed message with the no-connection text; any
		// other exception shows idErrorMessage.
		String message = context.getString(exception instanceof NotConnectedException ? R.string.SettingsNoConnection : idErrorMessage);

		new AlertDialog.Builder(context).setMessage(message).setNeutralButton(R.string.ok, null).show();
	}

	private void raiseDialogUseZip(Exception exception, int idErrorMessage)
	{
		final Context context = this.getContext();
		String message = context.getString(exception instanceof NotConnectedException ? R.string.SettingsNoConnection : idErrorMessage);

		// The dialog is not cancelable, so the user must press OK, which opens zip entry on the
		// settings activity so the failed zip can be corrected.
		new AlertDialog.Builder(context).setCancelable(false).setMessage(message).setNeutralButton(R.string.ok, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				if (context instanceof ActivitySettings)
				{
					((ActivitySettings) context).showZipEntry();
				}
			}
		}).show();
	}
}
