/*
 * A button that listens for its own clicks and, based on its view id, asks the hosting
 * ActivityPanel to start one of six activities.
 */
package com.welrivel.mobile.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.welrivel.mobile.ActivityDealers;
import com.welrivel.mobile.ActivityNewCarPath;
import com.welrivel.mobile.ActivityPanel;
import com.welrivel.mobile.ActivitySavedTab;
import com.welrivel.mobile.ActivityTwitter;
import com.welrivel.mobile.ActivityUsedCarPath;
import com.welrivel.mobile.ActivityVideos;
import com.welrivel.mobile.R;

public class PanelButton extends Button implements View.OnClickListener
{

    public PanelButton(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);

        // Registers the button as its own click listener; any listener set later replaces it.
        init();
    }

    private void init()
    {
        setOnClickListener(this);
    }

    @Override
    public void onClick(View view)
    {        
        // An id that matches none of the six buttons starts nothing.
        if (view.getId() == R.id.ButtonUsed)
            startActivity(ActivityUsedCarPath.class);
        else if (view.getId() == R.id.ButtonNew)
            startActivity(ActivityNewCarPath.class);
        else if(view.getId() == R.id.ButtonSaved)
            startActivity(ActivitySavedTab.class);
        else if (view.getId() == R.id.ButtonDealers)
            startActivity(ActivityDealers.class);
        else if (view.getId() == R.id.ButtonVideos)
            startActivity(ActivityVideos.class);
        else if (view.getId() == R.id.ButtonTwitter)
            startActivity(ActivityTwitter.class);
    }

    /**
     * The button's context must be an ActivityPanel, otherwise the cast throws ClassCastException.
     */
    private void startActivity(Class<?> classToStart) {
        ActivityPanel activity = (ActivityPanel) getContext();
        activity.startActivity(classToStart);
    }
}
