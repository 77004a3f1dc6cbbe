/*
 * Runs a subclass's execute only when the device is online, and otherwise asks the user to retry.
 * retryIfNoConnection either runs execute, closing any earlier prompt, or falls through to
 * retryUnconditional. retryUnconditional builds a non-cancelable dialog: Retry checks the network
 * again, and Back hides the progress bar and finishes the activity. Subclasses supply the context,
 * the progress bar and the work.
 */
package com.welrivel.mobile.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ProgressBar;

import com.welrivel.mobile.ActivityHelper;
import com.welrivel.mobile.Http.ConnectionManager;

public abstract class Retry
{
	private AlertDialog dialog;
			
	public void retryIfNoConnection()
	{
		if(ActivityHelper.isNetworkConnected(getContext()))
		{
			// Closes a prompt left from an earlier offline attempt before the work runs.
			if(dialog!=null)
			{
				dialog.dismiss();
			}
			execute();
		}
		else
		{
			retryUnconditional();
		}
	}
	
	public void retryUnconditional()
	{
		Context context = getContext();
        // A context that is not an Activity gets no dialog, so nothing happens while offline.
        final Activity activity = context instanceof Activity ? (Activity)context : null;
       
        // show the message box only if the context is of type Activity and the activity is not in finishing mode
      
		if(activity != null && !activity.isFinishing())
		{
          dialog = new AlertDialog.Builder(context).setMessage("Please make sure you have access to the internet, press Retry to resubmit")
	          .setCancelable(false)
	          .setPositiveButton("Retry",new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// checks that we are connected to the internet.
					dialog.dismiss();
					// Retry loops back through the network check: if still offline, a new dialog
					// is built and replaces the stored one.
					retryIfNoConnection();
				}
			})
	            .setNeutralButton("Back", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					ProgressBar progressBar = getProgressBar();
					if(progressBar!=null)
					{
						progressBar.setVisibility(View.GONE);
					}
					// Back finishes the activity instead of retrying.
					activity.finish();
				}
			
			})
			.create();
          // When the ConnectionManager is stopped the dialog is built and stored but not shown.
          if(!ConnectionManager.getInstance().isStopped())
          {
        	  dialog.show();
          }
		}
	}
	
	protected abstract ProgressBar getProgressBar();

	public abstract void execute();
	
	protected abstract Context getContext();
}
