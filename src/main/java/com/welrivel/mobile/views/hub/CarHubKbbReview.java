/*
 * Fills a review page with one label and text row per review item, in the order the binder gives.
 * Binding runs at construction when the hub already holds a vehicle, and also from vehicleFetched.
 * A missing or empty review adds no rows and shows the empty message instead of the content.
 */
package com.welrivel.mobile.views.hub;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrivel.mobile.ActivityHelper;
import com.welrivel.mobile.ActivityHub;
import com.welrivel.mobile.Business.Review;
import com.welrivel.mobile.Business.ReviewBinder;
import com.welrivel.mobile.Business.Vehicle;
import com.welrivel.mobile.DataBinding.BindingManager;
import com.welrivel.mobile.DataBinding.BindingParameter;
import com.welrivel.mobile.DataBinding.ConvertNone;
import com.welrivel.mobile.R;
import com.welrivel.mobile.views.animation.ViewFlipperHelper;

import java.util.ArrayList;

public class CarHubKbbReview extends CarHubReviewAndSpecs
{
	public CarHubKbbReview(ViewFlipperHelper flipper, int myIndex, ActivityHub activityHub) 
	{
		super(flipper, myIndex, activityHub, R.id.LinearLayoutReview);
		
		Vehicle v = getActivityHub().getVehicle();
		bindIfVehicleAvailable(v);
	}

	private void bindIfVehicleAvailable(Vehicle v)
	{
		if (v != null)
		{
			bind(v);
		}		
	}
	
	protected void bind(Vehicle v)
	{
		// bind data to the xml view
		Review review = v.getReview();
		// Null and zero-size reviews are treated alike: both skip binding and end in the empty
		// state below.
		boolean empty = review == null || review.size() == 0;
		if (!empty)
		{
			BindingManager bindingManager = new BindingManager();
			ReviewBinder binder = new ReviewBinder(review, getActivityHub().getResources());
			
			ArrayList<String> order = binder.getOrder();
			for (String item : order)
			{
				// Each item is bound in its own try, so an item that throws raises an alert and
				// the remaining items still get rows.
				try {
					bind (bindingManager, binder, item);
				} catch (Exception e) {
					ActivityHelper.raiseAlert(getActivityHub(), e);
				}
			}
		}
		// Runs whether or not rows were added, so the progress view is removed either way; empty
		// decides between the content and the empty message.
		showViewOrEmptyRemoveProgress(getLayoutParent(), empty);
	}	
	
	private void bind(BindingManager bindingManager, ReviewBinder binder, String item) throws Exception
	{
		LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.carhubreviewrow, null);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView textViewType = (TextView) layout.findViewById(R.id.TextViewSpecAndReviewType);
		TextView textViewReview = (TextView) layout.findViewById(R.id.TextViewSpecAndReview);

		// The header text comes from the item key with label in front, so for an item Pros the
		// header binds labelPros and the body binds Pros.
		bindingManager.addBinding(binder, new BindingParameter("label" + item, ConvertNone.class, true), textViewType);
		bindingManager.addBinding(binder, new BindingParameter(item, ConvertNone.class, true), textViewReview);
		
		getLayout().addView(layout);
	}	
	
	@Override
	protected String getPageName() 
	{
		return "KBB Expert Review";
	}
	
	@Override
	protected String getPageNameForTracking() 
	{
		return "Review";
	}

	@Override
	protected String getEmptyText() 
	{
		return "reviews";
	}

	@Override
	protected void vehicleFetched(View view, Vehicle v) 
	{
		bind(v);
	}
}
