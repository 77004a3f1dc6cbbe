/*
 * Shows an image in a ViewHolder from the first source that has it: a ten-entry FifoCache of soft
 * references in memory, then the optional disk ImageCache, then the network. The network path
 * hands both caches to HttpConnectionHandlerImage along with the holder.
 */
package com.welrivel.mobile.Http;

import android.content.Context;
import android.graphics.Bitmap;

import com.welrivel.mobile.utilities.BitmapUtils;
import com.welrivel.mobile.views.ViewHolder;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.Collection;

public class ImageLoader
{
    private FifoCache cacheMemory = new FifoCache(CACHE_SIZE, this);

    private static final int CACHE_SIZE = 10;

    ImageCache imageCache;

    public ImageLoader(Context context, String cacheName)
    {
        // With a null cacheName there is no disk cache, and only memory and network are used.
        if (cacheName != null)
        {
            imageCache = new ImageCache(context, cacheName);
        }
    }

    /**
     * Returns true when the image was shown from a cache and false when a download was queued
     * instead.
     */
    public boolean DisplayImage(String url, ViewHolder viewHolder)
    {
        boolean bCache = true;

        if (cacheMemory.containsKey(url))
        {
            SoftReference<BitmapHolder> ref = cacheMemory.get(url);
            BitmapHolder bitmapHolder = ref.get();
            // The soft reference was cleared by the garbage collector, so the stale entry is
            // dropped. imageCache.remove only forgets the map entry and leaves the file, so the
            // disk lookup below can still find it.
            if (bitmapHolder == null)
            {
                cacheMemory.remove(url);
                if (imageCache != null)
                    imageCache.remove(url);
            }
            else
            {
                viewHolder.showBitmap(bitmapHolder);
                return bCache;
            }
        }
        if (imageCache != null)
        {
            File file = imageCache.get(url);
            if (file != null)
            {
                Bitmap bmp = BitmapUtils.decodeFile(file);
                if (bmp != null)
                {
                    viewHolder.showBitmap(new BitmapHolder(bmp));
                    return bCache;
                }
                else
                {
                    imageCache.remove(url);
                }
            }
        }
        queuePhoto(url, viewHolder);
        return !bCache;
    }

    private void queuePhoto(String url, ViewHolder viewHolder)
    {
        ConnectionManager.getInstance().clean(viewHolder.imageVehicle);

        HttpConnectionHandlerImage handler = new HttpConnectionHandlerImage(cacheMemory, imageCache, viewHolder);
        handler.setUrl(url);
        new HttpConnection(handler).bitmap(url);
    }

    public void cleanupCache()
    {
        // Calls cleanUp on each holder still reachable; cleared references are skipped and all
        // entries stay in the map.
        Collection<SoftReference<BitmapHolder>> values = cacheMemory.values();
        for (SoftReference<BitmapHolder> v : values)
        {
            BitmapHolder b = v.get();
            if (b != null)
                b.cleanUp();
        }
    }

    public void clearCache()
    {
        synchronized (cacheMemory)
        {
            cacheMemory.clear();
        }
    }

    public void cleanup()
    {
        cleanupCache();
    }
}
