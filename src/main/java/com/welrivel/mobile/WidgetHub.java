/*
 * Detects whether the hub activity was opened from a widget. When the intent carries a widget file
 * path, the used-car criteria saved as JSON in that file become the application's current
 * criteria. The mileage and selection history passed along are kept for the hub to read.
 */
package com.welrivel.mobile;

import android.content.Intent;
import android.util.Log;

import com.welrivel.mobile.Business.UsedCarCriteria;
import com.welrivel.mobile.Json.JsonHelper;
import com.welrivel.mobile.utilities.FileUtils;

public class WidgetHub {

	public static final String INTENT_KEY_MILEAGE = "MILEAGE";
	public static final String INTENT_KEY_APPWIDGET_ID="APPWIDGET_ID";
	public static final String INTENT_KEY_WIDGET_FILE="WIDGET_FILE";
	public static final String INTENT_KEY_SELECTION_HISTORY="SELECTION_HISTORY";
	/**
	 * useWidget stays false, and mileage and history stay null, when the intent has no widget file
	 * or loading fails.
	 */
	private boolean useWidget;
	private String mileage;
	private String selectionHistory;

	public WidgetHub(Intent intent,ActivityHub activityHub) {
		if(intent.hasExtra(INTENT_KEY_WIDGET_FILE)) {
			try {
				String pathCarCriteria = intent.getStringExtra(INTENT_KEY_WIDGET_FILE);
				String jsonUsedCarCriteria = FileUtils.readFile(pathCarCriteria);
				UsedCarCriteria usedCarCriteria = JsonHelper.deserialize(jsonUsedCarCriteria, UsedCarCriteria.class);
				ApplicationEx.getInstance().setCarCriteria(usedCarCriteria);
				// A missing mileage extra becomes "0".
				int mileageInt=intent.getIntExtra(INTENT_KEY_MILEAGE, 0);
				this.mileage = Integer.toString(mileageInt);
				this.selectionHistory=intent.getStringExtra(INTENT_KEY_SELECTION_HISTORY);
				this.useWidget = true;
				Log.i("Kbb", "From a widget");
			} catch (Exception e) {
				// Any failure reading or parsing the file closes the hub instead of showing it
				// without criteria.
				activityHub.finish();
			}
		}
	}

	public String getMileage() {
		return mileage;
	}
	
	public String getSelectionHistory(){
		return selectionHistory;
	}

	public void setUseWidget(boolean useWidget) {
		this.useWidget = useWidget;
	}

	public boolean getUseWidget() {
		return useWidget;
	}

}
