/*
 * Shows the first video found for the chosen make: its title, run time and a thumbnail, with a
 * play icon that launches it. The constructor starts a fetch keyed by the make name. OnPostExecute
 * receives the result, fills the layout or swaps in an empty message, and keeps the fetched
 * Brightcove object that startbrightcoveVideo later reads. The layout field is reassigned in the
 * empty and error paths, which is why OnPostExecute looks it up again first.
 */
package com.welrivel.mobile.views.hub;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrivel.mobile.ActivityHelper;
import com.welrivel.mobile.ActivityHub;
import com.welrivel.mobile.ApplicationEx;
import com.welrivel.mobile.Business.Brightcove;
import com.welrivel.mobile.Business.BrightcoveActivity;
import com.welrivel.mobile.Business.CarCriteria;
import com.welrivel.mobile.Business.IHttpFetch;
import com.welrivel.mobile.Http.HttpFetchHub;
import com.welrivel.mobile.Http.HttpFetchParameter;
import com.welrivel.mobile.Http.IHttpFetchCallback;
import com.welrivel.mobile.R;
import com.welrivel.mobile.menu.MenuHelper;
import com.welrivel.mobile.views.animation.EmptyHelper;
import com.welrivel.mobile.views.animation.ViewFlipperHelper;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class CarHubVideos extends CarHub implements IHttpFetchCallback
{
	protected MenuHelper menuHelper = new MenuHelper();

	protected View empty;

	/**
	 * Set by OnPostExecute and null until the fetch returns, which startbrightcoveVideo checks
	 * before playing.
	 */
	Brightcove brightcove;
	
	private RelativeLayout layout;
	private ViewGroup layoutParent;
	
	protected ProgressBar progressBar;

	public CarHubVideos(ViewFlipperHelper viewFlipperHelper, int flipperIdx, ActivityHub activityHub)
	{
		super(viewFlipperHelper, flipperIdx, activityHub);

		layout = (RelativeLayout)getActivityHub().findViewById(R.id.LayoutViewVideo);
		progressBar = (ProgressBar)layout.findViewById(R.id.imageVehicleProgress);

		// Runs after progressBar is found, because the spinner is passed into the fetch.
		fetchVideo(null);
		
		ImageView iv = (ImageView) layout.findViewById(R.id.imageVehiclePlayIcon);
		iv.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				startbrightcoveVideo();
			}
		});
	}

	@Override
	protected String getPageName()
	{
		return "Video";
	}

	@Override
	protected String getPageNameForTracking()
	{
		return "Video";
	}

	protected void fetchVideo(String search)
	{
		Log.i("Kbb", "In CarHubVideos.fetch");
		Brightcove brightcove = new Brightcove();

		CarCriteria cc = ApplicationEx.getInstance().getCarCriteria();
		// The only request parameter is the make name taken from the shared car criteria.
		String[] params = {cc.getMake().getName()};

		Context context = getActivityHub().getApplicationContext();

		HttpFetchParameter httpFetchParameter = new HttpFetchParameter(brightcove, this, context, progressBar, params);
		// This page is passed as the callback, and OnPostExecute receives the result together with
		// the exception, if any.
		new HttpFetchHub<>(httpFetchParameter);
	}

	public void OnPostExecute(IHttpFetch fetch, Exception e)
	{
		layout = (RelativeLayout)getActivityHub().findViewById(R.id.LayoutViewVideo);
		layoutParent = (ViewGroup) layout.getParent();
		
		// Stored in the field so that a later tap on the play icon can start the same first entry.
		brightcove = (Brightcove)fetch;

		ProgressBar pb = (ProgressBar) layout.findViewById(R.id.imageVehicleProgress);

		if (e == null)
		{
			ArrayList<BrightcoveActivity> entries = brightcove.getActivities();

			if (entries != null && entries.size() > 0)
			{
				String videoUrl = entries.get(0).getUrl();
				String time = parseTime(entries.get(0).getTime());

				Log.i("Kbb", "Video url: " + videoUrl);

				TextView tvName = (TextView) layout.findViewById(R.id.HubVideoTitle);
				tvName.setText(entries.get(0).getNameWithKbbStripped());

				TextView tvTime = (TextView) layout.findViewById(R.id.HubVideoTime);
				tvTime.setText(time);

				@SuppressWarnings("unused")
				ImageView iv2;
				iv2 = new ImageView(getActivityHub().getApplicationContext());
				iv2 = (ImageView) layout.findViewById(R.id.imageVehicleThumbnail);
				// Read from the video URL on a worker thread, as the UI thread may not use the
				// network, and shown back on the UI thread. A failed read yields null, which
				// leaves the thumbnail blank.
				final ImageView thumbnail = iv2;
				new Thread(new Runnable()
				{
					public void run()
					{
						final Drawable d = ImageOperations(videoUrl);
						thumbnail.post(new Runnable()
						{
							public void run()
							{
								thumbnail.setImageDrawable(d);
							}
						});
					}
				}).start();

				// The spinner is removed once the text is set, before the thumbnail has finished
				// loading.
				pb.setVisibility(View.GONE);
			}
			else
			{
				layout = (RelativeLayout) getActivityHub().findViewById(R.id.RelativeLayoutImage2);
				layoutParent = (ViewGroup) layout.getParent();
				// With no entries, the image block is hidden and a message built from getEmptyText
				// takes its place in the same parent.
				layout.setVisibility(View.GONE);

				View emptyView = EmptyHelper.addEmptyViewToParent(getActivityHub(), layoutParent, "There are no " + getEmptyText() + " for this vehicle.");
				EmptyHelper.showViewOrEmptyRemoveProgress(true, pb, view, emptyView);
			}
		}
		else
		{
			Log.i("Kbb", "HttpFetch for CarHubSpecs was not successful " + e.getMessage());

			layout = (RelativeLayout) getActivityHub().findViewById(R.id.RelativeLayoutImage2);
			layoutParent = (ViewGroup) layout.getParent();
			layout.setVisibility(View.GONE);

			View emptyView = EmptyHelper.addEmptyViewToParent(getActivityHub(), layoutParent, "Unable to load a video for this vehicle.");
			EmptyHelper.showViewOrEmptyRemoveProgress(true, pb, view, emptyView);
		}
	}

	/**
	 * Reads an HH:mm:ss string and keeps only the minutes and seconds, so 01:04:35 becomes Time:
	 * 04:35 and the hour is dropped. An unparsable string leaves the bare Time: label.
	 */
	private String parseTime(String videoTime)
	{		
		String time_new = "Time:";
		try {
			SimpleDateFormat formatTime = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
			Date date = formatTime.parse(videoTime);
			formatTime = new SimpleDateFormat("mm:ss", Locale.getDefault());
			time_new = "Time: " + formatTime.format(date);
		} catch (ParseException e) {}
		return time_new;
	}

	/**
	 * Returns a Drawable decoded from what URL.getContent gives for the address, cast to an
	 * InputStream, or null when the URL or the read fails. The finally block closes the stream
	 * even if decoding throws.
	 */
	private Drawable ImageOperations(String videoUrl)
	{
		Drawable d = null;

		try
		{
			InputStream stream = (InputStream) this.fetch(videoUrl);
			try
			{
				d = Drawable.createFromStream(stream, "src");
			}
			finally
			{
				stream.close();
			}
		}
		catch (MalformedURLException e1)
		{
			e1.printStackTrace();
		}
		catch (IOException e1)
		{
			e1.printStackTrace();
		}

		return d;
	}

	/**
	 * Uses URL.getContent, so the type of the returned object depends on the content handler for
	 * the response; ImageOperations casts it to a stream.
	 */
	public Object fetch(String address) throws MalformedURLException, IOException
	{
		URL url = new URL(address);
		return url.getContent();
	}

	private void startbrightcoveVideo()
	{
		// the play icon can be tapped before the fetch has delivered any video
		if (brightcove == null || brightcove.getActivities() == null || brightcove.getActivities().isEmpty())
		{
			return;
		}

		// Only the first entry plays, which matches the entry shown by OnPostExecute.
		BrightcoveActivity act = brightcove.getActivities().get(0);
		startVideo(act.getEnsuranceVideoId(), act.getVideoUrl());
	}

	private void startVideo(String idVideo, String videoUrl)
	{		
		Activity activity = getActivityHub();
		// Tries the vnd.brightcove scheme first, using the entry's id. When startNativeActivity
		// reports failure, the entry's video URL is opened with a plain view intent instead.
		Intent intentbrightcove = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.brightcove:" + idVideo));
		boolean ok = ActivityHelper.startNativeActivity(activity, intentbrightcove, "brightcove", false);
		if(ok) {
			return;
		}
		
		Intent intentWeb = new Intent(Intent.ACTION_VIEW, Uri.parse(videoUrl));
		ActivityHelper.startNativeActivity(activity, intentWeb, "brightcove", true);
		return;
	}
}
