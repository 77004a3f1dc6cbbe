/*
 * A path list of dealers. Tapping a dealer stores it in the car criteria and starts a location
 * fetch on the activity without moving to another page. Creating the list also records a "Dealers"
 * tracking event.
 */
package com.welrivel.mobile.views.path;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

import com.welrivel.mobile.ActivityHelper;
import com.welrivel.mobile.ActivityPath;
import com.welrivel.mobile.Business.BusinessList;
import com.welrivel.mobile.Location.LocationHelper;

public class ListViewDealers extends ListViewPathBase implements ExpandableListView.OnGroupClickListener
{
	public ListViewDealers(Context context, AttributeSet attributeSet)
	{
		super(context, attributeSet);

		setOnGroupClickListener(this);
        ActivityHelper.track("Dealers");
	}

	@Override
	protected boolean lastPage(int groupPosition)
	{
		putSelectedItemOnBusinessObject(groupPosition);

		ActivityPath activity = getActivity();
		LocationHelper locationHelper = new LocationHelper(activity, activity);
		// The activity fills both LocationHelper arguments, so it must be the ActivityPath that
		// owns this list.
		locationHelper.fetchLocationElseLastGood(15);

		return true; //Mark as handled
	}

	@Override
	protected boolean nextPage(int groupPosition)
	{
		// If a later page exists, the tap is consumed without paging.
		return true;
	}

    protected void createAdapter(ActivityPath activityPath, BusinessList<?> businessList)
    {
        adapter = new PathAdapter(activityPath, businessList);
        setAdapter(adapter);
    }
}
