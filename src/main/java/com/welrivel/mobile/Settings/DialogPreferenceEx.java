/*
 * A dialog preference whose dialog body is a WebView loading the URL held in the preference's
 * dialog message, with a single Close button. Each click sends a page-view map to TrackingHelper,
 * keyed by the page name set through setAnalyticsPageName. A message containing "legal.html" is
 * replaced by the application's privacy policy URL. In that case links stay inside the view, and a
 * bundled error page loads if a request fails.
 */
package com.welrivel.mobile.Settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welrivel.mobile.ApplicationEx;
import com.welrivel.mobile.R;
import com.welrivel.mobile.analytics.AnalyticsHelper;
import com.welrivel.mobile.analytics.TrackingHelper;

import java.util.HashMap;

public class DialogPreferenceEx extends DialogPreference
{
	WebView webView = null;

	static String legalMarkup = null;

	/**
	 * Null until setAnalyticsPageName is called; click tracking puts whatever value is held at
	 * that moment, null included.
	 */
	private String analyticsPageName;

	///////////////////////////////////////////////////////////////////////////
	// Constructor
	///////////////////////////////////////////////////////////////////////////
	public DialogPreferenceEx(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		this.setPositiveButtonText("Close");
		// Empty negative text hides the negative button, so Close is the only button left.
		this.setNegativeButtonText("");

		// Give it a layout.
		this.setDialogLayoutResource(R.layout.webview);
	}

	///////////////////////////////////////////////////////////////////////////
	// Events
	///////////////////////////////////////////////////////////////////////////
	@Override
	protected void onClick()
	{
		// super.onClick opens the dialog before the page view is tracked.
		super.onClick();
		
		// Track the page view.
		HashMap<String, Object> trackData = new HashMap<String, Object>();
		trackData.put(AnalyticsHelper.PageNameKey, analyticsPageName);
		trackData.put("2", analyticsPageName);

		TrackingHelper.trackPage(trackData);
	}
	
	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected View onCreateDialogView()
	{
		this.webView = new WebView(this.getContext());
		this.webView.getSettings().setJavaScriptEnabled(true);

		// The filename in the xml is stored in the DialogMessage and passed in here.
		String fileUrl = this.getDialogMessage().toString();

		// The quick-and-dirty way to see if it's the Privacy Policy is to
		// see if the fileUrl contains "legal.html"
		Log.v("Kbb", ">>>> " + fileUrl);
		// The match is on a substring, so any message containing legal.html swaps in the remote
		// privacy policy URL instead of the named file.
		if (fileUrl.contains("legal.html"))
		{
			fileUrl = ApplicationEx.getInstance().getPrivacyPolicyUrl();
			Log.v("Kbb", ">>>> Loading: " + fileUrl);
			this.webView.setBackgroundColor(0xFFFFFFFF); // white
			this.webView.setWebViewClient(new WebViewClient()
			{
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url)
				{
					// Loading the URL in the same view and returning true keeps link taps inside
					// the dialog rather than handing them to another app.
					view.loadUrl(url);
					return true;
				}
				
				@Override
				public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
				{
					Log.v("Kbb", ">>>> COULDN'T Load: " + failingUrl);
					
					// Fall back to the bundled error page
					webView.loadUrl("file:///android_asset/error.html");
		        }
			});
		}

		// Load the WebView.
		this.webView.loadUrl(fileUrl);

		// The new WebView is kept in the field as well as returned, so the error handler can load
		// the fallback page into it.
		return this.webView;
	}

	///////////////////////////////////////////////////////////////////////////
	// Propeties and Methods
	///////////////////////////////////////////////////////////////////////////	
	public void setAnalyticsPageName(String pageName)
	{
		analyticsPageName = pageName;
	}
}
