/*
 * Shows the used-vehicle value page with its own adapter, and keeps the inflated header button as
 * it is. getEnterMileageButton hands that button to callers, who can attach their own handling to
 * it.
 */
package com.welrivel.mobile.views.hub;

import android.view.View;
import android.widget.Button;

import com.welrivel.mobile.ActivityHub;
import com.welrivel.mobile.Business.Vehicle;
import com.welrivel.mobile.views.animation.ViewFlipperHelper;

public class CarHubValueUsed extends CarHubValue
{
	public CarHubValueUsed(ViewFlipperHelper viewFlipperHelper, int flipperIdx, ActivityHub activityHub)
	{
		super(viewFlipperHelper, flipperIdx, activityHub);
	}

	@Override
	protected void vehicleFetched(View view, Vehicle vehicle)
	{
		super.vehicleFetched(view, vehicle);
	}

	@Override
	protected String getPageName()
	{
		return "Values";
	}

	@Override
	protected String getPageNameForTracking()
	{
		return "Values";
	}
	
	/**
	 * Returns the header button that the base constructor found in the inflated header.
	 */
	public Button getEnterMileageButton()
	{
		return button;
	}

	@Override
	protected void setupButton()
	{
	}

	@Override
	protected ValueAdapter createAdapter()
	{
		return new ValueAdapterUsed(getActivityHub().getLayoutInflater());
	}
}
