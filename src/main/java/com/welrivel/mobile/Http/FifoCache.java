/*
 * A FifoHashMap from url keys to soft references of bitmap holders, bounded by maxSize through the
 * parent map; soft references let the collector reclaim bitmaps under memory pressure.
 */
package com.welrivel.mobile.Http;

import com.welrivel.mobile.utilities.FifoHashMap;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;

public class FifoCache extends FifoHashMap<String, SoftReference<BitmapHolder>>
{
	private static final long	serialVersionUID	= 7826223390122318772L;
	ReferenceQueue<BitmapHolder>	referenceQueue;

	public FifoCache(int maxSize, ImageLoader imageLoader)
	{
		super(maxSize);
		referenceQueue = new ReferenceQueue<BitmapHolder>();
	}
}
