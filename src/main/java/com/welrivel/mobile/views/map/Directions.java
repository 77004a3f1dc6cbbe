/*
 * A click listener that reads a Dealer from the clicked view's tag, starts navigation to it and
 * records a directions event, so any view tagged with a Dealer can share it.
 */
package com.welrivel.mobile.views.map;

import android.app.Activity;
import android.view.View;

import com.welrivel.mobile.Business.Dealer;
import com.welrivel.mobile.analytics.DealerAnalytics;

public class Directions implements View.OnClickListener
{
    private final Activity activity;

    public Directions( Activity activity)
    {
        this.activity = activity;
    }
    
    public void onClick(View view)
    {
        Dealer dealer = (Dealer) view.getTag();

        NavigationHelper.startNavigation(activity, dealer);
        DealerAnalytics.trackGetDirections(dealer);
    }
}
