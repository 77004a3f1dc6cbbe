/*
 * Row holder for tweet rows: it keeps the base getViews and, while the avatar loads, shows the
 * progress bar over a placeholder avatar image.
 */
package com.welrivel.mobile.views.twitterandvideos;

import android.view.View;

import com.welrivel.mobile.R;

public class ViewHolderTwitter extends ViewHolderVideoAndTwitter
{
	@Override
	public void getViews(View rowView, int resourceIdBackground)
	{
		super.getViews(rowView, resourceIdBackground);
	}
	
	@Override
	public void showLoaderWithProgress()
	{
		// Show progress before the image is downloaded
		progressBar.setVisibility(View.VISIBLE);
		imageVehicle.setImageResource(R.drawable.noavatarloader);
	}
}
