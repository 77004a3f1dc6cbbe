/*
 * Base list adapter whose rows each show a thumbnail image loaded from a URL. Subclasses supply
 * the row layout, the cache directory name, the URL for each position and the ViewHolder type.
 * getView inflates a row only when none is offered for reuse, and caches its ViewHolder in the
 * row's tag. Each bind then shows the loading placeholder and hands the holder to a lazily created
 * ImageLoader.
 */
package com.welrivel.mobile.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.welrivel.mobile.ActivityBase;
import com.welrivel.mobile.Http.ImageLoader;

public abstract class ImageArrayAdapter extends BaseAdapter
{
	protected final ActivityBase activityBase;
	protected LayoutInflater inflater;
	private ImageLoader imageLoader;
	
	public ImageArrayAdapter(ActivityBase activityBase)
	{
		this.activityBase = activityBase;
		inflater = (LayoutInflater) activityBase.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	protected ActivityBase getActivity()
	{
		return activityBase;
	}
	
	@Override
	public long getItemId(int position) 
	{
		return position;
	}
	
	@Override
	public Object getItem(int position) 
	{
		// Returns the position itself, as a boxed Integer, and not a data object.
		return position;
	}

	@Override
	public View getView(int position, View vi, ViewGroup parent)
	{
		ViewHolder viewHolder = null;
		// A new row is inflated only when the list offers none for reuse; a reused row already
		// carries its ViewHolder in its tag.
		if(vi==null)
		{
			vi = (RelativeLayout)inflater.inflate(getLayoutId(), null);
			viewHolder = createViewHolder();
			// Passing -1 leaves the thumbnail's background unchanged.
			viewHolder.getViews(vi, -1);
			vi.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder)	vi.getTag();
		}
		updateViewHolder(viewHolder, position);
		
		return vi;
	}

	
	private void updateViewHolder(ViewHolder viewHolder, int position)
	{
		String url = getUrl(position);

		viewHolder.showLoaderWithProgress();

		// Records on the image view the URL this row now shows, replacing the URL of any earlier
		// position the reused row held.
		viewHolder.imageVehicle.setTag(url);
		getImageLoader().DisplayImage(url, viewHolder);
	}

	/**
	 * The loader is created on first use with the subclass's cache directory name, and the same
	 * one is reused afterwards.
	 */
	public ImageLoader getImageLoader() {
		if(imageLoader==null)
			imageLoader = new ImageLoader(activityBase, getCacheDirectoryName());
		return imageLoader;
	}
	
	public void cleanUp()
	{
		// Does nothing when no image was ever requested, because the loader is then never created.
		if(imageLoader!=null)
			imageLoader.cleanup();
	}
	
	protected abstract int getLayoutId();
	protected abstract String getCacheDirectoryName();
	protected abstract String getUrl(int position);
	protected abstract ViewHolder createViewHolder();
	protected abstract String[] getTokens();
}
