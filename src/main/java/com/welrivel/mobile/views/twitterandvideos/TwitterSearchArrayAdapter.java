/*
 * Shows search results as list rows on top of the shared base binding, adding the posting user's
 * name to the title view. Counting, text, avatar URL and time all read twitterSearch.getResults()
 * by position. The time string is rearranged, parsed and shown in the default zone as "h:mmaa MMM
 * dd".
 */
package com.welrivel.mobile.views.twitterandvideos;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrivel.mobile.ActivityBase;
import com.welrivel.mobile.Business.TweetSearch;
import com.welrivel.mobile.Business.TwitterSearch;
import com.welrivel.mobile.Business.UrlHelper;
import com.welrivel.mobile.R;
import com.welrivel.mobile.views.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TwitterSearchArrayAdapter extends AdapterVideosAndTwitter
{
	private final TwitterSearch twitterSearch;
	
	public TwitterSearchArrayAdapter(ActivityBase activityBase, TwitterSearch twitterSearch)
	{
		super(activityBase);
		this.twitterSearch = twitterSearch;
	}
	
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View rowView = super.getView(position, convertView, parent);

		if (rowView != null)
		{
			TextView screenName = (TextView)rowView.findViewById(R.id.TextViewTitle);
			// The base class already bound text, time and image, so only the title is set here.
			screenName.setText(twitterSearch.getResults().get(position).getFrom_user());
		}
		
		return rowView;
	}
	
	@Override
	protected String[] getTokens()
	{
		return UrlHelper.ExtraSmallTokens;
	}

	@Override
	protected String getUrl(int position)
	{
		TweetSearch tweet = twitterSearch.getResults().get(position);
		String url = tweet.getProfile_image_url();
		// The last "normal", the size suffix, changes to "bigger" to request the larger avatar.
		if (url.contains("normal"))
		{
			int last = url.lastIndexOf("normal");
			url = url.substring(0, last) + "bigger" + url.substring(last + "normal".length());
		}
		else
		{
			url = tweet.getProfile_image_url();
		}
		return url;
	}

	@Override
	public int getCount()
	{
		// Zero rows when either the search or its result list is null.
		return twitterSearch != null && twitterSearch.getResults() != null ? twitterSearch.getResults().size() : 0;
	}

	@Override
	protected String getText(int position)
	{
		return twitterSearch.getResults().get(position).getText();
	}
	
	@Override
	protected String getTime(int position)
	{

		TweetSearch tweet = twitterSearch.getResults().get(position);
		return getDateCreated(tweet);
	}
	
	@Override
	protected String getCacheDirectoryName()
	{
		return null;
	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.imagewithprogresstwittersearch;
	}

	@Override
	protected ViewHolder createViewHolder()
	{
		return new ViewHolderTwitter();
	}
	
	private String getDateCreated(TweetSearch tweet)
	{
		String inDate = tweet.getCreated_at();
		String dateCreated;
		if (inDate != null && inDate.length() != 0)
		{
			try
			{
				// Input such as: Sat, 11 Aug 2012 15:48:04 +0000
				String data = inDate.replace(",", "");
				data = data.replace("+", "");
				
				// After commas and '+' are removed, the shape "EEE, dd MMM yyyy HH:mm:ss +0000"
				// splits into six pieces: day name, day, month, year, time and offset.
				String[] pieces = data.split(" ");
				// Taking pieces 0, 2, 1, 4, 3 gives "EEE MMM dd HH:mm:ss yyyy" and drops the
				// offset. Input with fewer than five pieces throws inside the try and comes back
				// raw.
				String reorderedDate = pieces[0] + " " + pieces[2] + " " + pieces[1] + " " + pieces[4] + " " + pieces[3];			
				String inputFormat = "EEE MMM dd HH:mm:ss yyyy";
				String outputFormat = "h:mmaa MMM dd";				
				SimpleDateFormat sdf = new SimpleDateFormat(inputFormat, Locale.US);
				SimpleDateFormat output = new SimpleDateFormat(outputFormat);

				// Parsed in the US locale but formatted in the default locale. A time of 15:48:04
				// with a zone offset of +2 hours reads 5:48PM, followed by month and day.
				Date date = sdf.parse(reorderedDate);
				// JSON dates are GMT time so adjust to TimeZone.getDefault()
				long msFromGMT = TimeZone.getDefault().getOffset(date.getTime());
				date.setTime(date.getTime() + msFromGMT);				
				dateCreated = output.format(date);

			}
			catch (Exception e)
			{
				// Ignore and leave the date unformatted
				dateCreated = inDate;
			}
		}
		else
		{
			dateCreated = "";
		}
		return dateCreated;
	}
	
}
