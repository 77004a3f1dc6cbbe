/*
 * A retry action that relaunches the given intent for a result, with request code 0 and a slide
 * animation.
 */
package com.welrivel.mobile.views.hub;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ProgressBar;

import com.welrivel.mobile.R;
import com.welrivel.mobile.views.Retry;

public class RetryStartActivityHub extends Retry
{
	private final Activity activity;
	private final Intent intent;

	public RetryStartActivityHub(Activity activity, Intent intent)
	{
		this.activity = activity;
		this.intent = intent;
	}

	@Override
	public void execute()
	{
		activity.startActivityForResult(intent, 0);
		// Must follow startActivityForResult so that the slide animation applies to that launch.
		activity.overridePendingTransition(R.anim.slidein, R.anim.slideout);
	}

	@Override
	protected Context getContext()
	{
		return activity;
	}

	@Override
	protected ProgressBar getProgressBar()
	{
		// No progress bar is tied to this retry.
		return null;
	}
}
