/*
 * Shows conversations about the chosen make from a Twitter search in a list. The constructor
 * builds the empty view, takes the make name from the application's car criteria and starts the
 * fetch with retry turned off. OnPostExecute then fills the list or adds an empty message.
 */
package com.welrivel.mobile.views.hub;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.welrivel.mobile.ActivityHub;
import com.welrivel.mobile.ApplicationEx;
import com.welrivel.mobile.Business.CarCriteria;
import com.welrivel.mobile.Business.IHttpFetch;
import com.welrivel.mobile.Business.TwitterSearch;
import com.welrivel.mobile.Http.HttpFetchHub;
import com.welrivel.mobile.Http.HttpFetchParameter;
import com.welrivel.mobile.Http.IHttpFetchCallback;
import com.welrivel.mobile.R;
import com.welrivel.mobile.views.animation.EmptyHelper;
import com.welrivel.mobile.views.animation.ViewFlipperHelper;
import com.welrivel.mobile.views.twitterandvideos.TwitterSearchArrayAdapter;

public class CarHubTwitter extends CarHub implements IHttpFetchCallback
{
	private Activity activity;
	protected ListView lv;
	protected ProgressBar progressBar;
	private TwitterSearch twitterSearch;
	protected View empty;
	
	public CarHubTwitter(ViewFlipperHelper flipper, int myIndex, ActivityHub activityHub) 
	{
		super(flipper, myIndex, activityHub);

		activity = getActivityHub();
		
		lv = (ListView) activity.findViewById(R.id.ListViewTwitter);

		progressBar = (ProgressBar) activity.findViewById(R.id.ProgressBarTwitter);
		
		// create empty failure message
		empty = EmptyHelper.initialize(activity, getEmptyText(), R.drawable.novideoresults);

		// now do the work, get the search results
		ApplicationEx application = ApplicationEx.getInstance();
		CarCriteria cc = application.getCarCriteria();
		String argument = cc.getMake().getName();
		// This class is passed as the callback, so the search result and any exception arrive in
		// OnPostExecute.
		HttpFetchParameter httpFetchParameter = new HttpFetchParameter(new TwitterSearch(argument), this, getActivityHub(), progressBar, null);
		httpFetchParameter.setRetry(false);
		new HttpFetchHub<TwitterSearch>(httpFetchParameter);		
	}
	
	@Override
	protected String getPageName() 
	{
		return "Conversations";
	}

	@Override
	protected String getPageNameForTracking() 
	{
		return "Conversations";
	}

	@Override
	public void OnPostExecute(IHttpFetch httpFetch, Exception exception) 
	{
		twitterSearch = (TwitterSearch) httpFetch;
		// The adapter is built before the outcome is checked, and the list gets it only when there
		// was no exception and at least one result.
		ListAdapter twitAdapt = new TwitterSearchArrayAdapter(getActivityHub(), twitterSearch);
		
		if (exception == null && twitAdapt.getCount() > 0)
		{
			lv.setAdapter(twitAdapt);
			EmptyHelper.showViewOrEmptyRemoveProgress(true, progressBar, view, empty);
		}
		else
		{	
			Log.i("Kbb", "**** NO TWITTER ****");
			RelativeLayout layoutParent = (RelativeLayout) activity.findViewById(R.id.RelativeLayoutTwitter);
			// An exception gives the service-unavailable message; a search that succeeds with no
			// results gives the no-conversations message.
			String title = exception != null ? "This service is currently unavailable. Please try again later." : "There are no conversations for this vehicle.";
			// The message view is added to the RelativeLayoutTwitter parent rather than shown
			// through the empty view made in the constructor.
			EmptyHelper.addEmptyViewToParent(activity, layoutParent, title);
		}
	}
}
