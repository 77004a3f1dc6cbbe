/*
 * Wraps a decoded bitmap, which may be null, together with an optional drawable; cleanUp clears
 * that drawable's callback so it no longer holds a reference to a callback owner.
 */
package com.welrivel.mobile.Http;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;

public class BitmapHolder
{
	private Drawable			drawable;
	private final Bitmap	mBitmap;

	public BitmapHolder(Bitmap bitmap)
	{
		mBitmap = bitmap;
	}

	public Bitmap getBitmap()
	{
		if(mBitmap == null)
		{
			Log.e("Kbb", "Bitmap is null in BitmapHolder");
		}
		return mBitmap;
	}

	public void setDrawable(Drawable drawable)
	{
		this.drawable = drawable;
	}

	public void cleanUp()
	{
		if (drawable != null)
			drawable.setCallback(null);

	}
}
