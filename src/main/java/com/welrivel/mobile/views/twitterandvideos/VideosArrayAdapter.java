/*
 * Lists video entries taken from the object given to the constructor, using the shared row binding
 * with a videos layout and ViewHolderVideo. getTime turns each entry's millisecond length into a
 * clock-style string.
 */
package com.welrivel.mobile.views.twitterandvideos;

import com.welrivel.mobile.ActivityBase;
import com.welrivel.mobile.Business.Brightcove;
import com.welrivel.mobile.Business.BrightcoveActivity;
import com.welrivel.mobile.Business.UrlHelper;
import com.welrivel.mobile.R;
import com.welrivel.mobile.views.ViewHolder;

import java.util.ArrayList;

public class VideosArrayAdapter extends AdapterVideosAndTwitter
{
	private ArrayList<BrightcoveActivity> entries;

	public VideosArrayAdapter(ActivityBase activityBase, Brightcove brightcove)
	{
		super(activityBase);
		this.entries = brightcove.getActivities();
	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.imagewithprogressvideos;
	}

	@Override
	protected String[] getTokens()
	{
		return UrlHelper.ExtraSmallTokens;
	}

	@Override
	protected String getUrl(int position)
	{
		return entries.get(position).getUrl();
	}

	@Override
	public int getCount()
	{
		// A null entry list gives zero rows.
		return entries != null ? entries.size() : 0;
	}
	
	@Override
	protected String getText(int position)
	{
		return entries.get(position).getNameWithKbbStripped();
	}
	
	private String toTwoPlacesNumString(int number)
	{
		// Pads single digits: 7 becomes "07", while 42 stays "42".
		return number >= 10 ? Integer.toString(number) : String.format("0%s", Integer.toString(number));
	}

	private String toStringTime(int number)
	{
		// Zero becomes an empty string, so leading zero hours or minutes disappear. For example,
		// 5000 ms shows as just "05".
		return number == 0 ? "" : toTwoPlacesNumString(number) + ":";
	}
	
	/**
	 * The time is milliseconds as a decimal string, and non-numeric text throws
	 * NumberFormatException. For example, "3725000" gives "01:02:05", "3605000" gives "01:00:05",
	 * and "65000" gives "01:05" because the zero hours are omitted.
	 */
	@Override
	protected String getTime(int position)
	{
		String time = entries.get(position).getTime();
		String formattedTime;
		if (time == null)
		{
			formattedTime = "";
		}
		else
		{
			// Values above Integer.MAX_VALUE, about 596 hours, also throw NumberFormatException,
			// and nothing here catches it.
			int ms = Integer.parseInt(time);
			// For 3725000 this gives 3725 seconds, 62 minutes and 1 hour. Minutes then drop to 2,
			// and 3725 - 62 * 60 leaves 5 seconds.
			int seconds = ms / 1000;
			int minutes = seconds / 60;
			int hours = minutes / 60;
			// Keep only the minutes within the hour
			minutes -= hours * 60;
			int secondsInMinute = seconds - (minutes + (hours * 60)) * 60;
			// Zero minutes are shown when there are hours.
			formattedTime = toStringTime(hours) + (hours == 0 ? toStringTime(minutes) : toTwoPlacesNumString(minutes) + ":") + toTwoPlacesNumString(secondsInMinute);
		}
		return formattedTime;
	}
	
	@Override
	protected String getCacheDirectoryName()
	{
		return null;
	}

	@Override
	protected ViewHolder createViewHolder()
	{
		return new ViewHolderVideo();
	}
}
