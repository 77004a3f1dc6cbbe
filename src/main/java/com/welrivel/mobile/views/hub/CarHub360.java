/*
 * Hub page whose displayed title is "360°" while page tracking reports the plain "360".
 */
package com.welrivel.mobile.views.hub;

import com.welrivel.mobile.ActivityHub;
import com.welrivel.mobile.views.animation.ViewFlipperHelper;

public class CarHub360 extends CarHub {
	
    ActivityHub activityHub; 
	/**
	 * By the time activityHub is assigned here, the base constructor has already called
	 * getPageName and installed the header.
	 */
	public CarHub360 (ViewFlipperHelper viewFlipper, int toFlipperIndex,ActivityHub activityHub){
		super(viewFlipper,toFlipperIndex,activityHub);
	
        this.activityHub = activityHub;
        viewFlipper.addObserver(this);

	}
	@Override
    protected String getPageName() {
        return "360\u00B0";
    }
	
	@Override
	protected String getPageNameForTracking() {
	    return "360";
	}
}
