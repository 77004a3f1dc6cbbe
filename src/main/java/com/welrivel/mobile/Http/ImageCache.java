/*
 * Maps image URLs to bitmap files in a named directory under the app's cache dir. A lookup that
 * misses the map checks the disk for the URL's file name and adds any hit to the map. save writes
 * the bitmap and records it.
 */
package com.welrivel.mobile.Http;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.welrivel.mobile.utilities.BitmapUtils;
import com.welrivel.mobile.utilities.ExceptionUtils;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

public class ImageCache extends HashMap<String, File>
{
    private static final long serialVersionUID = 38670404068261906L;
    private File cacheDir;

    public ImageCache(Context context, String cacheName)
    {
        this.cacheDir = context.getCacheDir();
        this.cacheDir = new File(this.cacheDir, cacheName);
        if (!this.cacheDir.exists())
            this.cacheDir.mkdirs();
    }

    @Override
    public File get(Object o)
    {
        File file = super.get(o);
        if (file == null)
        {
            String url = (String) o;
            try
            {
                String filename = getFileName(url);
                file = new File(this.cacheDir, filename);
                if (file.exists())
                {
                    put(url, file);
                }
                else
                {
                    file = null;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                file = null;
            }
        }
        return file;
    }

    public void save(String url, Bitmap bmp)
    {
        try
        {
            String filename = getFileName(url);
            File file = new File(this.cacheDir, filename);

            BitmapUtils.saveBitmap(file.getAbsolutePath(), bmp);
            put(url, file);
        }
        catch (Exception e)
        {
            Log.e("Kbb", "Could not save bitmap file, exception is: " + ExceptionUtils.asString(e));
        }
    }

    /**
     * Uses the last path segment of the URL as the file name: a URL whose path is /img/car.jpg
     * gives car.jpg. A malformed URL throws MalformedURLException to the caller.
     */
    private String getFileName(String url) throws MalformedURLException
    {
        URL u = new URL(url);
        String filename = u.getFile();
        File file = new File(filename);
        filename = file.getName();
        return filename;
    }

    public void delete()
    {
        // listFiles returns null when the directory is missing or unreadable, and then nothing is
        // deleted. Only the files are removed, not the map entries.
        File[] files = cacheDir.listFiles();
        if (files != null)
        {
            for (File file : files)
            {
                file.delete();
            }
        }
    }
}
