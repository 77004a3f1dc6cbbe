/*
 * Caches a list row's thumbnail and progress views and switches them between the loading, failed
 * and loaded states. getViews must be called before the other methods, since they all use the
 * fields it fills.
 */
package com.welrivel.mobile.views;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welrivel.mobile.Http.BitmapHolder;
import com.welrivel.mobile.R;

public class ViewHolder
{
	public ImageView imageVehicle;
	public ProgressBar progressBar;
	public TextView text;

	public void getViews(View row, int resourceIdBackground)
	{
		imageVehicle = (ImageView)row.findViewById(R.id.imageVehicleThumbnail);
		// A negative id leaves the background unchanged; ImageArrayAdapter passes -1.
		if(resourceIdBackground>=0)
		{
			imageVehicle.setBackgroundResource(resourceIdBackground);
		}
		progressBar =  (ProgressBar)row.findViewById(R.id.imageVehicleProgress);
	}

	public void showLoaderWithProgress()
	{
		progressBar.setVisibility(View.VISIBLE);
		imageVehicle.setImageResource(R.drawable.noimageloader);	
	}

	public void showLoaderBadCommunication()
	{
		progressBar.setVisibility(View.GONE);
		imageVehicle.setImageResource(getResourceIdFailed());	
	}

	/**
	 * Subclasses can override this to show a different failure image.
	 */
	protected int getResourceIdFailed()
	{
		return R.drawable.noimageloaderfailed;
	}

	/**
	 * Hides only the progress bar and leaves whatever image is shown.
	 */
	public void showNone()
	{
		progressBar.setVisibility(View.GONE);
	}

	/**
	 * After the bitmap is set, the drawable the image view builds from it is stored back in the
	 * holder.
	 */
	public void showBitmap(BitmapHolder bitmapHolder)
	{
		imageVehicle.setImageBitmap(bitmapHolder.getBitmap());
		Drawable drawable = imageVehicle.getDrawable();
		bitmapHolder.setDrawable(drawable);
		progressBar.setVisibility(View.GONE);
	}	
}
