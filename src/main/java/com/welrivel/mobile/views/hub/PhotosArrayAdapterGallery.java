/*
 * Feeds full-size photos to a gallery, using the large URL tokens, a layout chosen by screen
 * orientation, and ViewHolderBigFailedLoader holders.
 */
package com.welrivel.mobile.views.hub;

import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import com.welrivel.mobile.ActivityBase;
import com.welrivel.mobile.Business.Photo;
import com.welrivel.mobile.Business.UrlHelper;
import com.welrivel.mobile.R;
import com.welrivel.mobile.views.ViewHolder;

import java.util.ArrayList;

public class PhotosArrayAdapterGallery extends PhotosArrayAdapter
{
	public PhotosArrayAdapterGallery(ActivityBase activityBase, ArrayList<Photo> photos)
	{
		super(activityBase, photos);
	}

	@Override
	protected int getLayoutId()
	{
		// Checked each time a view is made, so views built after a rotation use the landscape
		// layout unless the screen is in portrait.
		return (activityBase.getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT) 
		  ? R.layout.imagewithprogressphotogallery
		  : R.layout.imagewithprogressphotogallerylandscape;
	}
	
	@Override
	protected String[] getTokens()
	{
		return UrlHelper.LargeTokens;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ImageView i = new ImageView(activityBase);
		i.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		i.setScaleType(ImageView.ScaleType.FIT_XY);

		return super.getView(position, convertView, parent);
	}

	@Override
	protected String getCacheDirectoryName()
	{
		// Uses the same ImagesHub cache directory name as the other hub photo adapters.
		return "ImagesHub";
	}

	@Override
	protected ViewHolder createViewHolder()
	{
		return new ViewHolderBigFailedLoader();
	}
}
