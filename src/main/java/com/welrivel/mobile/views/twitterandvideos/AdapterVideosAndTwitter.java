/*
 * Shared row binding for the video and tweet lists. getView reuses or inflates a row, keeps its
 * ViewHolderVideoAndTwitter in the view tag, and fills text, time and image from the subclass's
 * getText, getTime and getUrl.
 */
package com.welrivel.mobile.views.twitterandvideos;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrivel.mobile.ActivityBase;
import com.welrivel.mobile.R;
import com.welrivel.mobile.views.ImageArrayAdapter;

public abstract class AdapterVideosAndTwitter extends ImageArrayAdapter
{
	public AdapterVideosAndTwitter(ActivityBase activityBase)
	{
		super(activityBase);
	}
	
	protected abstract String getText(int position);

	protected abstract String getTime(int position);

	public View getView(int position, View convertView, ViewGroup parent)
	{
		View rowView = convertView;

		ViewHolderVideoAndTwitter viewHolder;
		// A new row is inflated only when no recycled view is passed in. The holder stored in the
		// tag spares later findViewById lookups.
		if (convertView == null)
		{
			// inflate the layout
			rowView = (RelativeLayout) inflater.inflate(getLayoutId(), null);
			viewHolder = (ViewHolderVideoAndTwitter) createViewHolder();
			viewHolder.text = (TextView) rowView.findViewById(R.id.TextViewVideo);
			viewHolder.textTime = (TextView) rowView.findViewById(R.id.TextViewTime);

			viewHolder.getViews(rowView, -1);

			rowView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolderVideoAndTwitter) rowView.getTag();
		}

		String url = getUrl(position);
		// With a null URL nothing is bound, so a recycled row keeps its previous content.
		if (url != null)
		{
			viewHolder.imageVehicle.setTag(url);

			viewHolder.text.setText(getText(position));
			viewHolder.textTime.setText(getTime(position));
			viewHolder.showLoaderWithProgress();
			getImageLoader().DisplayImage(url, viewHolder);
		}
		return rowView;
	}
}
