package com.welrivel.mobile.views.map;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.welrivel.mobile.ActivityHelper;
import com.welrivel.mobile.Business.Dealer;

public class NavigationHelper
{
	public static void startNavigation(Context context, Dealer dealer)
	{
		// The route comes from the coordinates. Name and address are encoded, so an "&" or "#" in
		// them stays part of their text.
		String navigationRequest = "google.navigation:ll=" + dealer.getLatitude() + "," + dealer.getLongitude() + "&title=" + Uri.encode(dealer.getName()) + "&q=" + Uri.encode(dealer.getAddress());
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(navigationRequest));
		ActivityHelper.startNativeActivity(context, intent, "Navigation", true);
	}

	public static void startMap(Context context, Dealer dealer)
	{
		// The 0,0 coordinates with a q query ask the map app to search for the name and address.
		String mapRequest = "geo:0,0?q=" + Uri.encode(dealer.getName()) + "," + Uri.encode(dealer.getAddress());
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mapRequest));
		ActivityHelper.startNativeActivity(context, intent, "Map", true);
	}
}
