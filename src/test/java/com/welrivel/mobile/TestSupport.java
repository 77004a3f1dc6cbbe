package com.welrivel.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrivel.mobile.Http.ConnectionManager;

import com.welrivel.mobile.Business.Business;
import com.welrivel.mobile.Business.CarCriteria;
import com.welrivel.mobile.Business.Make;
import com.welrivel.mobile.Business.Model;
import com.welrivel.mobile.Business.Trim;
import com.welrivel.mobile.Business.Year;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.DataServiceStandIn;

/**
 * What the tests share: the data stand-in, a device position, and waiting for fetches.
 */
public class TestSupport {

	public static void startServices() {
		DataServiceStandIn.reset();
		DataServiceStandIn.start();
		// Each test is a fresh app process: connections not left stopped by an earlier test's screen.
		ConnectionManager.getInstance().start();
	}

	/** The device's GPS gives this position, as a phone's would. */
	public static void deviceAt(double latitude, double longitude) {
		Context context = RuntimeEnvironment.getApplication();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
	}

	/** The criteria a path leaves when a 2025 Altura trim is tapped. */
	public static CarCriteria choose(CarCriteria criteria, int model, String modelName, int trim, String trimName) {
		criteria.setYear(named(new Year(), 2025, "2025"));
		criteria.setMake(named(new Make(), 1, "Altura"));
		criteria.setModel(named(new Model(), model, modelName));
		criteria.setTrim(named(new Trim(), trim, trimName));
		ApplicationEx.getInstance().setCarCriteria(criteria);
		return criteria;
	}

	/** A list item as the data service would give it. */
	public static <T extends Business> T named(T business, int id, String name) {
		business.setId(id);
		business.setName(name);
		return business;
	}

	/** Runs the main looper until the condition holds; fails after ten seconds. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting");
			Thread.sleep(50);
		}
	}

	/** The texts of the shown text views (buttons too) under the view, in layout order. */
	public static List<String> visibleTexts(View view) {
		List<String> texts = new ArrayList<String>();
		collect(view, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (!view.isShown())
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), texts);
	}

	public static String screenText(Activity activity) {
		return String.join("\n", visibleTexts(activity.getWindow().getDecorView()));
	}
}
