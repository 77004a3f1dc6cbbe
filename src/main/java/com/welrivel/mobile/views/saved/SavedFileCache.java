/*
 * Lists the saved criteria files of one private app directory by position for SavedAdapter, in the
 * order FileUtils.sortByLastModDate gives. When showNew is false, only names starting with "Used"
 * are listed. getObject deserializes a file's JSON on first request and keeps the result in cache.
 * delete(int) and deleteAll clear disk, files and cache together before notifying the adapter,
 * while refresh re-lists the directory and trims it to savedAdapter.getMaxSaved().
 */
package com.welrivel.mobile.views.saved;

import android.content.Context;
import android.util.Log;

import com.welrivel.mobile.Business.CarCriteria;
import com.welrivel.mobile.Business.NewCarCriteria;
import com.welrivel.mobile.Business.UsedCarCriteria;
import com.welrivel.mobile.Json.JsonHelper;
import com.welrivel.mobile.utilities.FileUtils;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class SavedFileCache
{

	private final String directoryName;
	private final SavedAdapter savedAdapter;
	private final boolean showNew;
	
	private File dir;
	/**
	 * Per-File results of getObject. A null from a failed read is stored too, and because
	 * getObject checks containsKey, that file is not read again.
	 */
	private HashMap<File, CarCriteria> cache;
	private ArrayList<File> files;

	public SavedFileCache(Context ctx, String directoryName, SavedAdapter savedAdapter, boolean showNew)
	{
		this.directoryName = directoryName;
		this.savedAdapter = savedAdapter;
		this.showNew = showNew;
		
		cache = new HashMap<File, CarCriteria>();
		dir = getDirectoryCreateIfNotExists(ctx.getApplicationContext(), directoryName);
		if (dir != null)
		{
			files = getSortedArrayList();
		}
		else
		{
			files = new ArrayList<File>();
		}
	}

	private ArrayList<File> getSortedArrayList()
	{
		return new ArrayList<File>(Arrays.asList(getSortedFileList()));
	}

	public int getCount()
	{
		return files.size();
	}
	
	public CarCriteria getObject(int index)
	{
		File f = files.get(index);
		CarCriteria item;
		if (cache.containsKey(f))
		{
			item = cache.get(f);
		}
		else
		{
			item = getSavedItem(f);
			cache.put(f, item);
		}
		return item;
	}

	public File getFilePath(int index)
	{
		return files.get(index);
	}
	
	public String getFileName(int index)
	{
		File file = getFilePath(index);
		return file.getName();
	}

	private CarCriteria getSavedItem(File file)
	{
		CarCriteria sc;
		try
		{
			// The name prefix picks the type: names starting with "New" parse as NewCarCriteria,
			// and every other name parses as UsedCarCriteria.
			Class<?> classType = file.getName().startsWith("New") ? NewCarCriteria.class : UsedCarCriteria.class;
			String jsonString = FileUtils.readFile(file.getAbsolutePath());
			sc = (CarCriteria) JsonHelper.deserialize(jsonString,  classType);
		}
		catch (Exception e)
		{
			// The object could not be read from the file
			Log.e("Kbb", "Deleting saved file because execption thrown while deserializing it: " + file.getName());
			e.printStackTrace();
			// Any failure to read or parse removes the file from disk and returns null. The File
			// stays in files until the next refresh.
			file.delete();
			savedAdapter.notifyDataSetChanged();
			sc = null;
		}
		return sc;
	}

	public void delete(int index)
	{
		File file = files.get(index);
		Log.i("Kbb", "Delete file: " + file.getAbsolutePath());
		file.delete();
		// Removes by int index, so every later position shifts down by one.
		files.remove(index);
		cache.remove(file);
		savedAdapter.notifyDataSetChanged();
	}
	
	public void delete(String fileName)
	{
		try
		{
	        // Removes the file from disk only. files and cache are left unchanged, the adapter is
	        // not notified, and any exception is ignored.
	        File file = new File(dir, fileName);	        
	        if( file.exists() ) {
	        	file.delete();
	        }
		}
		catch(Exception ex)
		{
			
		}
	}

	public void deleteAll()
	{
		Log.i("Kbb", "Delete all: " + directoryName);
		for (File file : files)
		{
			file.delete();
		}
		files.clear();
		cache.clear();
		savedAdapter.notifyDataSetChanged();
	}
	
	private void deleteItemsOverLimit()
	{
		int count = getCount();
		// For example, 12 files with a limit of 10 give 2, and the loop deletes index 11 and then
		// 10. Working from the end keeps the lower indexes valid while items are removed. A
		// failure on one file is ignored and the loop goes on.
		int deleteTotal = count - savedAdapter.getMaxSaved();
		if (deleteTotal > 0)
		{
			for (int i = 1; i <= deleteTotal; i++)
			{
				int index = count - i;
				try
				{
					this.delete(index);
				}
				catch (Exception e)
				{
				}
			}
		}
	}

	private File[] getSortedFileList()
	{
		return dir != null ? FileUtils.sortByLastModDate(getFileList()) : new File[0];
	}
	
	private File[] getFileList()
	{
		return showNew ? getFileListAll() : getFileListUsed();
	}
	
	private File[] getFileListAll()
	{
		return dir.listFiles();
	}
	
	private File[] getFileListUsed()
	{
		return dir.listFiles(new FileFilter()
		{
			@Override
			public boolean accept(File file) 
			{
				return file.getName().startsWith("Used");
			}
			
		});
	}

	public void refresh()
	{
		files = getSortedArrayList();
		deleteItemsOverLimit();
		savedAdapter.notifyDataSetChanged();
	}
	
	public static File getDirectoryCreateIfNotExists(Context context, String directoryName)
	{
		File dir = context.getDir(directoryName, Context.MODE_PRIVATE); //Creating an internal dir;
		Log.i("Kbb", "Cache dir: " + dir.getAbsolutePath());
		if (!dir.exists())
		{
			dir.mkdirs();
		}
		return dir;
	}

}
