/*
 * Copies a saved favorite file into a "Widget" directory under a name tied to one widget id, so
 * each widget keeps its own copy.
 */
package com.welrivel.mobile;

import android.content.Context;

import com.welrivel.mobile.utilities.FileUtils;
import com.welrivel.mobile.views.saved.SavedFileCache;

import java.io.File;
import java.io.IOException;

public class FileWidget  {
	public static File create(File fileFavorite, int appWidgetId, Context context) throws IOException {
		File fileWidget = null;
		File directory = SavedFileCache.getDirectoryCreateIfNotExists(context, "Widget");
		if (directory != null) {
			fileWidget = new File(directory, fileFavorite.getName() + "WidgetId" + Integer.toString(appWidgetId));
			FileUtils.copyFile(fileFavorite, fileWidget);
		}
		// Null when the directory could not be obtained, and then no copy is made; otherwise the
		// name is, e.g., "civicWidgetId42" for favorite "civic" and id 42.
		return fileWidget;
	}
}
