/*
 * Shared base for the photo adapters: the count is the size of the photo list, and each position's
 * image URL comes from that photo combined with the subclass's tokens.
 */
package com.welrivel.mobile.views.hub;

import com.welrivel.mobile.ActivityBase;
import com.welrivel.mobile.Business.Photo;
import com.welrivel.mobile.views.ImageArrayAdapter;

import java.util.ArrayList;

public abstract class PhotosArrayAdapter extends ImageArrayAdapter
{
	private ArrayList<Photo> photos;
	
	public PhotosArrayAdapter(ActivityBase activityBase, ArrayList<Photo> photos)
	{
		super(activityBase);
		
		this.photos = photos;
	}

	@Override
	protected String getUrl(int position)
	{
		return photos.get(position).getImageUrlFullyQualified(getTokens());
	}

	@Override
	public int getCount() {
		return photos.size();
	}
}
