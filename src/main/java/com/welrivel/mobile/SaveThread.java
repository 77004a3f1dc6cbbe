/*
 * Writes the application's current car criteria as JSON into a named saved-files directory, using
 * the file name the criteria supplies. run calls save on this thread and only prints any
 * exception. save can also be called directly, and it returns the criteria's description whether
 * or not the file was written.
 */
package com.welrivel.mobile;

import android.content.Context;
import android.util.Log;

import com.welrivel.mobile.Business.CarCriteria;
import com.welrivel.mobile.Json.JsonHelper;
import com.welrivel.mobile.utilities.FileUtils;
import com.welrivel.mobile.views.saved.SavedFileCache;

import java.io.File;

public class SaveThread extends Thread {
	private final Context context;
	private final String directoryName;
	
	public SaveThread(Context context, String directoryName) {
		this.context = context;
		this.directoryName = directoryName;
	}

	@Override
	public void run() {
		try {
			save();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public String save() throws Exception {
		CarCriteria carCriteria = ApplicationEx.getInstance().getCarCriteria();

		String fileName = carCriteria.getSavedFilename();
		String fileString = JsonHelper.serialize(carCriteria);
		File file;
		File directory = SavedFileCache.getDirectoryCreateIfNotExists(this.context, this.directoryName);

		if (directory != null) {
			file = new File(directory, fileName);
			String path = file.getAbsolutePath();
			FileUtils.writeFile(path, fileString);
			
			Log.i("Kbb", "Saved to: " + path + " value: " + fileString);
		} else {
			// A missing directory is only logged; save still returns normally and no exception
			// reaches the caller.
			Log.e("Kbb", "Unable to save to dir: " + this.directoryName);
		}
		
		return carCriteria.getDescription();
	}
}
