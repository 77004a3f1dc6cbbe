/*
 * Fetches the playlist once, then lists it through showVideos, which the search box also drives on
 * every edit. The field shown holds the list the current adapter was built from, so a tapped row's
 * position indexes into it, and startVideo gets that entry's id and URL. The search box stays
 * disabled until a playlist with entries arrives.
 */
package com.welrivel.mobile;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.welrivel.mobile.Business.Brightcove;
import com.welrivel.mobile.Business.BrightcoveActivity;
import com.welrivel.mobile.Business.IHttpFetch;
import com.welrivel.mobile.Http.HttpFetchHub;
import com.welrivel.mobile.Http.HttpFetchParameter;
import com.welrivel.mobile.Http.IHttpFetchCallback;
import com.welrivel.mobile.views.animation.EmptyHelper;
import com.welrivel.mobile.views.twitterandvideos.VideosArrayAdapter;

import java.util.ArrayList;

/**
 * The video playlist; the search box narrows it by title, then description. A tap plays the video.
 */
public class ActivityVideos extends ActivityBase implements IHttpFetchCallback
{
	private ListView lv;
	private ProgressBar progressBar;
	private EditText search;
	private Brightcove brightcove;
	/** The videos now listed, all or those matching the search. */
	private Brightcove shown;
	private VideosArrayAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.videos);

		lv = (ListView) findViewById(R.id.ListViewVideos);
		progressBar = (ProgressBar) findViewById(R.id.ProgressBarVideos);
		search = (EditText) findViewById(R.id.EditTextVideosSearch);
		// Enabled only in OnPostExecute once a playlist with entries has arrived.
		search.setEnabled(false);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The adapter was built from shown, so the row position indexes the filtered
				// matches, not the full playlist.
				BrightcoveActivity act = shown.getActivities().get(position);
				startVideo(act.getEnsuranceVideoId(), act.getVideoUrl());
			}
		});

		search.addTextChangedListener(new TextWatcher()
		{
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			public void afterTextChanged(Editable s)
			{
				// Runs after each edit and rebuilds the adapter; clearing the box brings the full
				// list back.
				showVideos(s.toString());
			}
		});

		HttpFetchParameter httpFetchParameter = new HttpFetchParameter(new Brightcove(), this, this, progressBar, null);
		new HttpFetchHub<Brightcove>(httpFetchParameter);
	}

	@Override
	protected String getPageNameForTracking()
	{
		return "Videos";
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		ApplicationEx.getInstance().setPageName(getPageNameForTracking());
		track();
	}

	@Override
	public void OnPostExecute(IHttpFetch httpFetch, Exception exception)
	{
		brightcove = (Brightcove) httpFetch;
		ArrayList<BrightcoveActivity> entries = brightcove.getActivities();

		// A null or empty entry list shows the empty message, an exception the unavailable one,
		// even when entries came with it.
		if (exception == null && entries != null && entries.size() > 0)
		{
			search.setEnabled(true);
			// The first list goes through the same path as a search, so the box's text decides
			// what is shown.
			showVideos(search.getText().toString());
			EmptyHelper.showViewOrEmptyRemoveProgress(true, progressBar, lv, null);
		}
		else
		{
			Log.i("Kbb", "**** NO VIDEOS ****");
			EmptyHelper.showViewOrEmptyRemoveProgress(false, progressBar, lv, null);
			RelativeLayout layoutParent = (RelativeLayout) findViewById(R.id.RelativeLayoutVideos);
			String title = getString(exception != null ? R.string.videos_unavailable : R.string.videos_empty);
			EmptyHelper.addEmptyViewToParent(this, layoutParent, title);
		}
	}

	/**
	 * Lists every video for an empty search term, else the matches.
	 */
	private void showVideos(String searchTerm)
	{
		// Edits or calls that come before the playlist do nothing.
		if (brightcove == null || brightcove.getActivities() == null)
			return;

		// Whitespace counts as empty, so a term of "  " lists every video.
		if (searchTerm.trim().length() == 0)
		{
			shown = brightcove;
		}
		else
		{
			// The matches go into a separate Brightcove so the full playlist in brightcove stays
			// whole for later searches.
			shown = new Brightcove();
			shown.setActivities(brightcove.searchVideos(searchTerm, 0));
		}

		// The previous adapter is cleaned up before it is replaced; onDestroy does the same for
		// the last one.
		if (adapter != null)
			adapter.cleanUp();
		adapter = new VideosArrayAdapter(this, shown);
		lv.setAdapter(adapter);
	}

	/**
	 * Tries the player app first and opens the plain video URL only if that start fails.
	 */
	private void startVideo(String idVideo, String videoUrl)
	{
		Intent intentbrightcove = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.brightcove:" + idVideo));
		boolean ok = ActivityHelper.startNativeActivity(this, intentbrightcove, "brightcove", false);
		if (ok)
		{
			return;
		}

		Intent intentWeb = new Intent(Intent.ACTION_VIEW, Uri.parse(videoUrl));
		ActivityHelper.startNativeActivity(this, intentWeb, "brightcove", true);
	}

	@Override
	protected void onDestroy()
	{
		if (adapter != null)
			adapter.cleanUp();
		super.onDestroy();
	}
}
