/*
 * Receives an image request's messages on the handler's looper. On success it stores the bitmap in
 * the FifoCache and then the ImageCache, and posts a BitmapDisplayer to the activity's UI thread
 * if the view still belongs to this url. On error it posts the bad-communication display under the
 * same check. setUrl must be called before messages arrive, because the cache key and the view
 * check both use the url.
 */
package com.welrivel.mobile.Http;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.welrivel.mobile.views.ViewHolder;

import java.lang.ref.SoftReference;

public class HttpConnectionHandlerImage extends Handler
{
	private ViewHolder	viewHolder;
	private String		url;
	ImageCache			imageCache;
	FifoCache			cache;

	public HttpConnectionHandlerImage(FifoCache cache, ImageCache imageCache, ViewHolder viewHolder)
	{
		this.cache = cache;
		this.imageCache = imageCache;
		this.viewHolder = viewHolder;
	}

	@Override
	public void handleMessage(Message message)
	{
		switch (message.what)
		{
		case HttpConnection.DID_ERROR:
			if (doesViewHolderStillHoldSameBitmap())
				setBadImageOnViewRunOnUiThread();
			break;
		case HttpConnection.DID_SUCCEED:
			Bitmap bmp = (Bitmap)message.obj;
			
			if(bmp == null)
			{
				Log.e("Kbb", "Bitmap is null for url: " + getUrl());
			}

			// Storing does not depend on the view check, so the bitmap, even a null one, is cached
			// when the view has moved on.
			storeInCache(bmp);

			if (doesViewHolderStillHoldSameBitmap())
				setImageOnViewRunOnUiThread(bmp);

			break;
		case HttpConnection.DID_START:
			break;
		default:
			break;

		}
	}

	private void setBadImageOnViewRunOnUiThread()
	{
		// Shows the bad-communication loader; the caller checks that the view still holds this url.
		BitmapDisplayer bd = new BitmapDisplayer(viewHolder);

		if (viewHolder != null && viewHolder.imageVehicle != null)
		{
			// The view's context is cast to Activity to reach runOnUiThread; a view held in any
			// other context type throws here.
			Activity a = (Activity)viewHolder.imageVehicle.getContext();
			a.runOnUiThread(bd);
		}
	}

	private void setImageOnViewRunOnUiThread(Bitmap bmp)
	{
		BitmapDisplayer bd = new BitmapDisplayer(new BitmapHolder(bmp), viewHolder);

		if (viewHolder != null && viewHolder.imageVehicle != null)
		{
			Activity a = (Activity)viewHolder.imageVehicle.getContext();
			a.runOnUiThread(bd);
		}
	}

	private void storeInCache(Bitmap bmp)
	{
		if (cache != null)
		{
			cache.put(getUrl(), new SoftReference<BitmapHolder>(new BitmapHolder(bmp)));

			if(imageCache != null)
				imageCache.save(getUrl(), bmp);
		}
	}

	private boolean doesViewHolderStillHoldSameBitmap()
	{
		boolean result = true;

		// only a tagged view can show that it moved on to another url
		if (viewHolder != null && viewHolder.imageVehicle != null && viewHolder.imageVehicle.getTag() != null)
			result = ((String)viewHolder.imageVehicle.getTag()).equals(url);

		return result;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	public String getUrl()
	{
		return url;
	}

	public ViewHolder getViewHolder()
	{
		return viewHolder;
	}
}
