/*
 * Shows the tweets of a Twitter object as list rows. getView lets the base class bind text, time
 * and avatar, then fills screen name and name. It turns web URLs, hashtags and mentions in the
 * text, and words in the screen name, into links without underlines. getUrl asks for the larger
 * avatar size, and getDateCreated rewrites the created-at string into the default time zone.
 */
package com.welrivel.mobile.views.twitterandvideos;

import android.text.Spannable;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrivel.mobile.ActivityBase;
import com.welrivel.mobile.Business.Tweet;
import com.welrivel.mobile.Business.Twitter;
import com.welrivel.mobile.Business.UrlHelper;
import com.welrivel.mobile.R;
import com.welrivel.mobile.views.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TwitterArrayAdapter extends AdapterVideosAndTwitter
{
	private final Twitter twitter;
	
	public TwitterArrayAdapter(ActivityBase activityBase, Twitter twitter)
	{
		super(activityBase);
		this.twitter = twitter;
	}

	protected String getScreenName(int position)
	{
		return twitter.get(position).getUser().getScreenName();
	}
	
	protected String getName(int position)
	{
		return twitter.get(position).getUser().getName();
	}
	
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View rowView = super.getView(position, convertView, parent);

		ViewHolderVideoAndTwitter viewHolder;
		if (rowView == null)
		{
			// inflate the layout
			rowView = (RelativeLayout) inflater.inflate(getLayoutId(), null);
			viewHolder = (ViewHolderVideoAndTwitter) createViewHolder();

			viewHolder.getViews(rowView, -1);

			rowView.setTag(viewHolder);
		}
		else
		{
			// super.getView already stored the holder in the row's tag, so it is read back here.
			viewHolder = (ViewHolderVideoAndTwitter) rowView.getTag();
		}

		String screenName = getScreenName(position);
		if (screenName != null)
		{
			viewHolder.textScreenName = (TextView)rowView.findViewById(R.id.TextViewTitle);
			viewHolder.textScreenName.setText(screenName);
			viewHolder.textName = (TextView)rowView.findViewById(R.id.TextViewName);
			viewHolder.textName.setText(getName(position));
			
			viewHolder.text = (TextView) rowView.findViewById(R.id.TextViewVideo);
			// Turns off the TextView's own auto-linking, so only the addLinks calls below create
			// links.
			viewHolder.text.setAutoLinkMask(0);
			viewHolder.text.setText(getText(position));
			
			Linkify.addLinks(viewHolder.text, Linkify.WEB_URLS);
			
			
			// Replaces each match by its first group, so the link target is the prefix plus the
			// word without its leading '#' or '@'. For "#cars" the appended part is "cars".
			Linkify.TransformFilter transformFilter = new Linkify.TransformFilter()
			{
				public final String transformUrl(final Matcher match, String url)
				{
					return match.group(1);
				}
			};

			Pattern hashTag = Pattern.compile("#(\\w+)");
			// The hashtag prefix already ends in the URL-encoded '#', which is why the transform
			// filter drops the one in the text.
			Linkify.addLinks(viewHolder.text, hashTag, "https://mobile.twitter.com/#!/search/%23", null, transformFilter);
			
			Pattern mention = Pattern.compile("@(\\w+)");
			Linkify.addLinks(viewHolder.text, mention, "https://mobile.twitter.com/", null, transformFilter);
						
			// Runs after all three link passes on the text, so every URLSpan they added is
			// replaced.
			removeUnderlines((Spannable)viewHolder.text.getText());
			
			// To enable screen name to link to their twitter page
			Pattern namePattern = Pattern.compile("(\\w+)");
			// \w+ matches each run of letters, digits or underscores, so a plain screen name
			// becomes a single link to that name's page.
			Linkify.addLinks(viewHolder.textScreenName, namePattern, "https://mobile.twitter.com/", null, transformFilter);
			removeUnderlines((Spannable)viewHolder.textScreenName.getText());
		}

		return rowView;
	}

	 /**
	  * getSpans returns an array, so removing spans inside the loop does not disturb the
	  * iteration. Each URLSpan is replaced by a URLSpanNoUnderline with the same URL over the same
	  * start and end, with flags 0.
	  */
	 public static void removeUnderlines(Spannable p_Text)
	    {
	        URLSpan[] spans = p_Text.getSpans(0, p_Text.length(), URLSpan.class);

	        for(URLSpan span:spans)
	        {
	            int start = p_Text.getSpanStart(span);
	            int end = p_Text.getSpanEnd(span);
	            p_Text.removeSpan(span);
	            span = new URLSpanNoUnderline(span.getURL());
	            p_Text.setSpan(span, start, end, 0);
	        }
	    }
	 
	@Override
	protected String[] getTokens()
	{
		return UrlHelper.ExtraSmallTokens;
	}

	@Override
	protected String getUrl(int position)
	{
		Tweet tweet = twitter.get(position);
		String url = tweet.getUser().getProfileImageUrl();
		// Only the last "normal", the size suffix, changes. For example, ".../a_normal.png" becomes
		// ".../a_bigger.png".
		if (url.contains("normal"))
		{
			int last = url.lastIndexOf("normal");
			url = url.substring(0, last) + "bigger" + url.substring(last + "normal".length());
		}
		else
		{
			url = tweet.getUser().getProfileImageUrl();
		}
		return url;
	}

	@Override
	public int getCount()
	{
		// A null Twitter gives zero rows.
		return twitter != null ? twitter.size() : 0;
	}

	@Override
	protected String getText(int position)
	{
		return twitter.get(position).getText();
	}

	@Override
	protected String getTime(int position)
	{

		Tweet tweet = twitter.get(position);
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
		return R.layout.imagewithprogresstwitter;
	}

	@Override
	protected ViewHolder createViewHolder()
	{
		return new ViewHolderTwitter();
	}
	
	/**
	 * For "Tue Aug 07 21:53:51 +0000 2012", splitting on "+" and then taking the year gives "Tue
	 * Aug 07 21:53:51 2012". The zone offset is dropped. Day and month names are parsed in
	 * English, and any failure returns the raw string.
	 */
	private String getDateCreated(Tweet tweet)
	{
		String inDate = tweet.getDateCreated();
		String dateCreated = inDate;
		if (inDate != null && inDate.length() != 0)
		{
			try
			{
				// Input such as: Tue Aug 07 21:53:51 +0000 2012
				String[] inDatePieces = inDate.split("\\+");
				// Text without '+', such as an offset written with '-', splits into one piece and
				// is returned unchanged.
				if (inDatePieces.length >= 2)
				{
					String monthDate = inDatePieces[0].trim();
					String yearTime = inDatePieces[1];
					String[] yearTimePieces = yearTime.split(" ");
					if (yearTimePieces.length >= 2)
					{
						// In the part after '+', shaped like "0000 yyyy", piece 0 is the offset
						// and piece 1 is the year.
						String year = yearTimePieces[1].trim();
						String inputFormat = "EEE MMM dd HH:mm:ss yyyy";
						String dateJson = monthDate + " " + year;
						SimpleDateFormat sdf = new SimpleDateFormat(inputFormat, Locale.US);
						Date date = sdf.parse(dateJson);
							//JSON dates are GMT time so adjust to TimeZone.getDefault()
							long msFromGMT = TimeZone.getDefault().getOffset(date.getTime());
							// The parser reads the GMT clock time as if it were local, and adding
							// the default zone's offset at that instant makes the output show
							// local time. With an offset of +2 hours, 21:53 is shown as 11:53 PM.
							date.setTime(date.getTime() + msFromGMT);
							String outputFormat = "dd MMM yyyy h:mm aa";
							// The output uses the device's default locale, unlike the US-locale
							// parser.
							SimpleDateFormat output = new SimpleDateFormat(outputFormat);
							
							dateCreated = output.format(date);
					}

				}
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
