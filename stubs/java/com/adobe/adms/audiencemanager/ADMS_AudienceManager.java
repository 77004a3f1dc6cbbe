// Stand-in for the Adobe Mobile (ADMS) Audience Manager library's ADMS_AudienceManager, not the
// real library (no registry serves it). Only the members the app calls; it sends nothing, it keeps
// the submitted signals in memory and calls the callback at once with an empty profile.
package com.adobe.adms.audiencemanager;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ADMS_AudienceManager {
	public interface AudienceManagerCallback<T> {
		void call(T result);
	}

	/** Copies of the signals passed to SubmitSignal, oldest first. */
	public static final List<Map<String, Object>> submittedSignals = new CopyOnWriteArrayList<Map<String, Object>>();

	private static String server;

	public static void ConfigureAudienceManager(String server, Context context) {
		ADMS_AudienceManager.server = server;
	}

	public static void SubmitSignal(Map<String, Object> data, AudienceManagerCallback<HashMap> callback) {
		submittedSignals.add(new HashMap<String, Object>(data));
		if (callback != null)
			callback.call(new HashMap());
	}
}
