/*
 * Caches response text per URL in two layers: a ConcurrentHashMap in memory and files under a
 * "Path" folder in the app's cache directory, both keyed by the file name extracted from the URL.
 * getFromCache serves content only while the file exists and is younger than MAX_CACHE_AGE. It
 * uses the memory copy when one is present and otherwise reads the file into memory. saveToCache
 * writes both layers and deleteFromCache clears both.
 */
package com.welrivel.mobile.Business;

import android.content.Context;
import android.util.Log;

import com.welrivel.mobile.utilities.ExceptionUtils;
import com.welrivel.mobile.utilities.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

public class CacheForPath {
	/**
	 * 3 × 60 × 60 × 1000 = 10,800,000 milliseconds.
	 */
	public static final int MAX_CACHE_AGE = 3 * 60 * 60 * 1000; //Three hours
	ConcurrentHashMap<String, String> cache = new ConcurrentHashMap<String, String>();
	private File cacheDir;

	/**
	 * Resolved on first use and reused afterwards, so later calls ignore the context they pass.
	 */
	private File getCacheDir(Context context)
	{
		if(cacheDir==null)
		{
			cacheDir = context.getCacheDir();
			cacheDir=new File(cacheDir, "Path");
			if(!cacheDir.exists()) {
				cacheDir.mkdirs();
			}
		}

		return cacheDir;
	}

	public boolean isStillValid(File f) {
		boolean results = false;
		try {
			long lastMod = f.lastModified();
			long current = System.currentTimeMillis();
			Log.i("Kbb", String.format("lastMod = %d, current = %d, diff = %d", lastMod, current, current - lastMod));
			// Strict comparison: a file exactly MAX_CACHE_AGE old counts as expired, and any
			// exception leaves the result false.
			if ((current - lastMod) < CacheForPath.MAX_CACHE_AGE) {
				results = true;
			}
		}
		catch (Exception e) {}

		return results;
	}
	
	public String getFromCache(Context context, String src){
		String filename = FileUtils.extractFileName(src);
		// Keyed by file name only, so two URLs that yield the same extracted name share one entry.
		String fileContents = cache.get(filename);
		File file=new File(getCacheDir(context), filename);
		if (file.exists()) {
			boolean stillValid = isStillValid(file);
			try {
				// An expired or unreadable file yields null, but the memory entry and the file are
				// both left in place.
				if (stillValid) {
					if (fileContents == null) {
						fileContents = FileUtils.readFile(file.getPath());

						Log.i("Kbb", "Retrieved from file: " + filename);
						cache.put(filename, fileContents);
					} else {
						Log.i("Kbb", "Retrieved from memory: " + src);
					}
					return fileContents;
				}
			} catch (IOException e) {
				ExceptionUtils.printStackTrace(e);
			}
		}
		return null;
	}
	
	public void saveToCache(String url, String fileContents, Context context) {
		String filename = FileUtils.extractFileName(url);
		File file=new File(getCacheDir(context), filename);
		FileUtils.writeFile(file.getPath(), fileContents);
		cache.put(filename, fileContents);
	}

	public void deleteFromCache(Context context, String url){
		try {
			cache.remove(FileUtils.extractFileName(url));
		}
		catch(Exception e) {}
		// Separate try blocks, so a failure while removing the memory entry still lets the file be
		// deleted.
		try {
			String filename = FileUtils.extractFileName(url);
			File file=new File(getCacheDir(context), filename);
			file.delete();
		}
		catch(Exception e) {}
	}
}
