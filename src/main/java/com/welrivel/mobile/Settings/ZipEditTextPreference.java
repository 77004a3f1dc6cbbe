/*
 * An edit-text preference for a zip code that checks the entered text when OK is pressed and can
 * look that zip up through LocationHelper, which answers in setLocation. Text that is not exactly
 * five characters cancels the dialog and shows an alert without calling the base class, so the
 * entry is not accepted. An offline device gets a warning, but the entry is still passed on. On a
 * failed lookup, setLocation resets the field and stored text to the zip of the application's last
 * good location, and in every case the settings activity refreshes its last good location display.
 */
package com.welrivel.mobile.Settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.util.Log;

import com.welrivel.mobile.ActivityHelper;
import com.welrivel.mobile.ActivitySettings;
import com.welrivel.mobile.ApplicationEx;
import com.welrivel.mobile.Business.Location;
import com.welrivel.mobile.Http.NotConnectedException;
import com.welrivel.mobile.Location.LocationCallback;
import com.welrivel.mobile.Location.LocationHelper;
import com.welrivel.mobile.R;

public class ZipEditTextPreference extends EditTextPreferenceEx implements LocationCallback
{
	private LocationHelper locationHelper;
	private final Context context;

	public ZipEditTextPreference(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		locationHelper = new LocationHelper(context, this);
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// Validate input upon OK
		if (which == DialogInterface.BUTTON_POSITIVE)
		{
			String enteredZipCode = this.getEditText().getText().toString();
			boolean isZipGood = this.isZipCodeValid(enteredZipCode);

			Log.i("Kbb", "Entered zip code: " + enteredZipCode);

			if (!isZipGood)
			{
				// Cancelling closes the entry dialog before the alert appears.
				dialog.cancel();

				Log.i("Kbb", "The zip code evaluates as invalid");

				this.raiseDialog("Invalid zip code entered");

				// Don't call base class method to prevent accepted changes
				return;
			}

			// This check is reached only for a valid zip; the warning is shown, but unlike the
			// invalid case execution continues to the base class, so the entry is still accepted.
			if (!ActivityHelper.isNetworkConnected(this.context))
			{
				this.raiseDialog(this.getContext().getString(R.string.SettingsNoConnection));
			}
		}
		else
		{
			Log.i("Kbb", "Canceling out of dialog");
		}

		super.onClick(dialog, which);
	}

	private boolean isZipCodeValid(String enteredZipCode)
	{
		// Only the length is checked: "12345" and "abcde" both pass, while "1234" and null fail.
		return enteredZipCode != null && enteredZipCode.length() == 5;
	}

	public void getLocationRaiseAlertOnError()
	{
		Log.i("Kbb", "getLocationRaiseAlertOnError");

		// Reads the text currently typed in the field, not the saved value.
		locationHelper.fetchUsingManuallyEnteredZip(this.getEditText().getText().toString());
	}

	public void setLocation(Location location)
	{
		Exception exception = location.getException();
		boolean exceptionOccurred = exception != null;

		if (exceptionOccurred)
		{
			// Couldn't get location, so show error
			String message = this.getContext().getString(exception instanceof NotConnectedException ? R.string.SettingsNoConnection : R.string.SettingsZipcodeErrorMessage);

			Log.e("Kbb", message);

			// The alert appears only when the failed result still carries a zip.
			if (location != null && location.getZip() != null)
			{
				this.raiseDialog(message);
			}

			Location lastGoodLocation = ApplicationEx.getInstance().getLastGoodLocation();

			// Stays null when there is no good location, so both the field and the saved text are
			// cleared.
			String summary = null;
			if (lastGoodLocation != null)
			{
				summary = lastGoodLocation.getZip();
			}

			Log.i("Kbb", "Setting text using summary: " + summary);

			// Populate the EditText with the last known good value.
			this.getEditText().setText(summary);
			
			this.setText(summary);
		}

		// Show the last good location
		if (this.context instanceof ActivitySettings)
		{
			((ActivitySettings) this.context).showLastGoodLocation();
		}
	}

	private void raiseDialog(String message)
	{
		// The context must be an Activity, since it is cast here; no alert is shown while that
		// activity is finishing.
		if (!((Activity) this.context).isFinishing())
		{
			new AlertDialog.Builder(this.getContext()).setMessage(message).setNeutralButton(R.string.ok, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
				}
			}).show();
		}
	}
	
	public void show()
	{
		// Opens the preference's dialog from code, with no saved state to restore.
		showDialog(null);
	}
}
