/*
 * Records dealer interactions as analytics events. Each public method passes a fixed action name
 * to trackEvent, which sends category "Dealer", the dealer's name as the label and value 0 to
 * TrackingHelper.
 */
package com.welrivel.mobile.analytics;

import com.welrivel.mobile.Business.Dealer;

public class DealerAnalytics
{
	private static final String TRACKING_EVENT_CALL = "Call";
	private static final String TRACKING_EVENT_REQUEST_QUOTE = "RequestQuote";
	private static final String TRACKING_EVENT_GET_DIRECTIONS = "GetDirections";
	private static final String TRACKING_EVENT_MAP_ADDRESS = "MapAddress";
	private static final String TRACKING_EVENT_VIEW_WEBSITE = "ViewWebsite";

	/**
	 * Page names for the dealer list and map views, exposed publicly for callers.
	 */
	public static final String TRACKING_PAGE_LIST_VIEW = "DealerViewList";
	public static final String TRACKING_PAGE_MAP_VIEW = "DealerViewMap";

	public static void trackCall(Dealer dealer)
	{
		DealerAnalytics.trackEvent(dealer, TRACKING_EVENT_CALL);
	}

	public static void trackRequestQuote(Dealer dealer)
	{
		DealerAnalytics.trackEvent(dealer, TRACKING_EVENT_REQUEST_QUOTE);
	}

	public static void trackGetDirections(Dealer dealer)
	{
		DealerAnalytics.trackEvent(dealer, TRACKING_EVENT_GET_DIRECTIONS);
	}

	public static void trackAddress(Dealer dealer)
	{
		DealerAnalytics.trackEvent(dealer, TRACKING_EVENT_MAP_ADDRESS);
	}

	public static void trackWebAddress(Dealer dealer)
	{
		DealerAnalytics.trackEvent(dealer, TRACKING_EVENT_VIEW_WEBSITE);
	}

	private static void trackEvent(Dealer dealer, String action)
	{
		// The dealer must be non-null, because its name is read for the event label.
		TrackingHelper.trackEvent("Dealer", action, dealer.getName(), 0);
	}
}
