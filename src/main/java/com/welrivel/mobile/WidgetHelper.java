/*
 * Schedules a one-off widget refresh: ten seconds from now, an alarm broadcasts APPWIDGET_UPDATE
 * for a single widget id and wakes the device if needed.
 */
package com.welrivel.mobile;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import org.joda.time.DateTime;

public class WidgetHelper {

	public static void scheduleUpdate(WidgetProviderWhatsMyCarWorth.UpdateService updateService,int appWidgetId){
		Intent intent = new Intent();
		intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,	new int[] {appWidgetId});
		// The per-widget data URI keeps each widget's PendingIntent distinct, because intent
		// matching compares data but not extras. Without it, widgets sharing request code 0 would
		// replace one another's alarm.
		intent.setData(Uri.withAppendedPath(Uri.parse("whats_my_cars_value_widget://widget/id/"),String.valueOf(appWidgetId)));
		// FLAG_UPDATE_CURRENT reuses a matching PendingIntent and swaps in these extras.
		PendingIntent pending = PendingIntent.getBroadcast(updateService.getApplicationContext(),0,intent,PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarms=(AlarmManager)updateService.getSystemService(Context.ALARM_SERVICE);
		DateTime d=new DateTime().plusSeconds(10);
		Log.d("Kbb","Scheduling update at: " + d.toString() + " for appWidgetId:" + Integer.toString(appWidgetId));
		alarms.set(AlarmManager.RTC_WAKEUP, d.getMillis(),pending);
	}

}
