package com.welrivel.mobile.views.hub;

import android.view.View;
import android.view.ViewGroup;

import com.welrivel.mobile.ActivityBase;
import com.welrivel.mobile.Business.Photo;
import com.welrivel.mobile.Business.UrlHelper;
import com.welrivel.mobile.R;
import com.welrivel.mobile.views.ViewHolder;

import java.util.ArrayList;

/**
 * Thumbnail strip using extra-small image URLs. It reports zero items until isShowing(true).
 */
public class PhotosArrayAdapterThumbnails extends PhotosArrayAdapter
{
	private boolean showing;

	public PhotosArrayAdapterThumbnails(ActivityBase activityBase, ArrayList<Photo> photos, int flipperIndex)
	{
		super(activityBase, photos);
	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.imagewithprogressphotothumbnail;
	}

	@Override
	protected String[] getTokens()
	{
		return UrlHelper.ExtraSmallTokens;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		return super.getView(position, convertView, parent);
	}

	@Override
	public int getCount()
	{
		return showing ? super.getCount() : 0;
	}

	/**
	 * Refreshes only when the flag changes. The XOR is true just for false to true or true to
	 * false. The flag is set first, so observers read the new count.
	 */
	public void isShowing(boolean showing)
	{
		boolean changed = this.showing ^ showing;
		this.showing = showing;

		if (changed)
		{
			notifyDataSetChanged();
		}
	}

	@Override
	protected String getCacheDirectoryName()
	{
		return "ImagesHub";
	}

	@Override
	protected ViewHolder createViewHolder()
	{
		return new ViewHolder();
	}
}
