/*
 * Fetches the timeline once when the screen is created, and when the fetch reports back in
 * OnPostExecute either lists its entries or replaces the list with a message; the adapter built
 * from the reply is released in onDestroy.
 */
package com.welrivel.mobile;

import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.welrivel.mobile.Business.IHttpFetch;
import com.welrivel.mobile.Business.Twitter;
import com.welrivel.mobile.Http.HttpFetchHub;
import com.welrivel.mobile.Http.HttpFetchParameter;
import com.welrivel.mobile.Http.IHttpFetchCallback;
import com.welrivel.mobile.views.animation.EmptyHelper;
import com.welrivel.mobile.views.twitterandvideos.TwitterArrayAdapter;

/**
 * The account timeline, or a message when it is empty or could not be fetched.
 */
public class ActivityTwitter extends ActivityBase implements IHttpFetchCallback
{
	private ListView lv;
	private ProgressBar progressBar;
	private TwitterArrayAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.twitter);

		lv = (ListView) findViewById(R.id.ListViewTwitter);
		progressBar = (ProgressBar) findViewById(R.id.ProgressBarTwitter);

		// The screen itself receives the result through OnPostExecute, and the progress bar handed
		// over here is removed again there in both outcomes; no arguments are sent.
		HttpFetchParameter httpFetchParameter = new HttpFetchParameter(new Twitter(), this, this, progressBar, null);
		// With retry off, a failed fetch goes straight to the unavailable message.
		httpFetchParameter.setRetry(false);
		new HttpFetchHub<Twitter>(httpFetchParameter);
	}

	@Override
	protected String getPageNameForTracking()
	{
		return "Twitter";
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Stores the page name in the application before tracking, so code that reads getPageName
		// sees this screen while it is in front.
		ApplicationEx.getInstance().setPageName(getPageNameForTracking());
		track();
	}

	@Override
	public void OnPostExecute(IHttpFetch httpFetch, Exception exception)
	{
		// The adapter is built before the check because an empty timeline is judged by the
		// adapter's count.
		adapter = new TwitterArrayAdapter(this, (Twitter) httpFetch);

		if (exception == null && adapter.getCount() > 0)
		{
			lv.setAdapter(adapter);
			EmptyHelper.showViewOrEmptyRemoveProgress(true, progressBar, lv, null);
		}
		else
		{
			Log.i("Kbb", "**** NO TWITTER ****");
			EmptyHelper.showViewOrEmptyRemoveProgress(false, progressBar, lv, null);
			RelativeLayout layoutParent = (RelativeLayout) findViewById(R.id.RelativeLayoutTwitter);
			// An exception picks the unavailable message; a reply without an exception but with no
			// entries picks the empty one.
			String title = getString(exception != null ? R.string.twitter_unavailable : R.string.twitter_empty);
			EmptyHelper.addEmptyViewToParent(this, layoutParent, title);
		}
	}

	@Override
	protected void onDestroy()
	{
		// Still null when the screen closes before the fetch has reported back.
		if (adapter != null)
			adapter.cleanUp();
		super.onDestroy();
	}
}
