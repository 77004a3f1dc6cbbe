/*
 * Base for pages that list rows in a vertical LinearLayout found by id, sharing its inflater and
 * its parent with subclasses.
 */
package com.welrivel.mobile.views.hub;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.welrivel.mobile.ActivityHub;
import com.welrivel.mobile.views.animation.EmptyHelper;
import com.welrivel.mobile.views.animation.ViewFlipperHelper;

public abstract class CarHubReviewAndSpecs extends CarHub  
{
	private LinearLayout layout;
	private LayoutInflater layoutInflater;
	private ViewGroup layoutParent;
	
	public CarHubReviewAndSpecs(ViewFlipperHelper flipper, int myIndex, ActivityHub activityHub, int layoutId) 
	{
		super(flipper, myIndex, activityHub);
		layout = (LinearLayout) getActivityHub().findViewById(layoutId);
		layout.setOrientation(LinearLayout.VERTICAL);
		this.layoutInflater = getActivityHub().getLayoutInflater();
		// The parent is expected to hold the progress view as its first child and the empty view
		// as its second, and the page shows progress until a subclass calls
		// showViewOrEmptyRemoveProgress.
		layoutParent = (ViewGroup) layout.getParent();
		
		// show progress bar at start
		View progressBar = layoutParent.getChildAt(0);
		View empty = layoutParent.getChildAt(1);
		EmptyHelper.showProgress(progressBar, empty, null);
	}
	
	public LayoutInflater getLayoutInflater()
	{
		return layoutInflater;
	}
	
	public LinearLayout getLayout()
	{
		return layout;
	}
	
	protected ViewGroup getLayoutParent()
	{
		return layoutParent;
	}	
}
