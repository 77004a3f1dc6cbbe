/*
 * Builds the paging controls around a ViewFlipperHelper: one navigation dot per page, left and
 * right arrows that flip pages, and a favorites button handled by SaveFavorite. The arrows only
 * move the flipper. Callers must then call ShowNextPage or ShowPreviousPage, which read the
 * flipper's current index to light the matching dot. An ad is set up when the controls are built
 * and again on every dot refresh.
 */
package com.welrivel.mobile.views;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.welrivel.mobile.ActivityBase;
import com.welrivel.mobile.ActivityHub;
import com.welrivel.mobile.AdHelper;
import com.welrivel.mobile.ApplicationEx;
import com.welrivel.mobile.R;
import com.welrivel.mobile.views.animation.ViewFlipperHelper;
import com.welrivel.mobile.views.saved.SaveFavorite;

//  page control is comprised of the dots, favorites button, left and right buttons
public class PageControl
{

    private LinearLayout dots;
    private ImageButton left;
    private ImageButton right;
    private ViewFlipperHelper flipper;
    private ActivityHub myActivityHub;
    private SaveFavorite saveFavorite;
    private ImageButton favoritesButton;

    /**
     * Requires the activity's layout to include R.id.includePageControl holding the dots,
     * favorites and arrow views; the flipper must be assigned before the dots are highlighted,
     * because that step reads its index.
     */
    public PageControl(int numberOfPages, ActivityHub activityHub, boolean withFlings, ViewFlipperHelper viewFlipperHelper)
    {
        flipper = viewFlipperHelper;
        myActivityHub = activityHub;
        RelativeLayout rel = (RelativeLayout) activityHub.findViewById(R.id.includePageControl);

        dots = (LinearLayout) rel.findViewById(R.id.RelativeLayoutDots);
        favoritesButton = (ImageButton) rel.findViewById(R.id.ImageButtonFavorites);

        // SaveFavorite gets the activity and the favorites button, and is initialised again from
        // onResume.
        saveFavorite = new SaveFavorite(activityHub, favoritesButton);

        // The dots are added before highlighting, because the highlight loop walks the children of
        // the dots layout.
        addDots(numberOfPages, activityHub);
        hiliteAppropriateDot();


        left = (ImageButton) rel.findViewById(R.id.ImageViewLeftArrow);
        left.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                // Only moves the flipper; the dots stay unchanged until ShowPreviousPage is
                // called.
                flipper.showPreviousWithSlideLeftToRightAnimation();
            }
        });


        right = (ImageButton) rel.findViewById(R.id.ImageViewRightArrow);
        right.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                flipper.showNextWithSlideRightToLeftAnimation();
            }
        });


        AdHelper.SetUpAd(activityHub, ApplicationEx.getInstance());
    }

    private void addDots(int numberOfDots, ActivityBase activityHub)
    {
        // New dots get padding but no image; hiliteAppropriateDot sets an image on every dot right
        // after.
        for (int count = 0; count < numberOfDots; count++)
        {
            ImageView imageNavigationDot = new ImageView(activityHub);
            imageNavigationDot.setPadding(2, 2, 2, 2);

            dots.addView(imageNavigationDot);
        }        
    }

    private void hiliteAppropriateDot()
    {
        // With 4 dots and current index 2, the third dot is shown as on and the other three as
        // off; an index outside 0 to 3 leaves every dot off.
        int currentScreenNumber = flipper.getCurrentIndex();
        int boundary = dots.getChildCount();

        for (int index = 0; index < boundary; index++)
        {
            ImageView imageNavigationDot = (ImageView) dots.getChildAt(index);

            if (index == currentScreenNumber)
                imageNavigationDot.setImageResource(R.drawable.navdoton);
            else
                imageNavigationDot.setImageResource(R.drawable.navdotoff);
        }

        // The ad is set up again on every dot refresh, not only when the controls are built.
        AdHelper.SetUpAd(myActivityHub, ApplicationEx.getInstance());
    }

    /**
     * Refreshes the dots only; the page change itself must already have happened in the flipper.
     */
    public void ShowNextPage()
    {
        hiliteAppropriateDot();
    }

    public void ShowPreviousPage()
    {
        hiliteAppropriateDot();
    }

    /**
     * Sets the arrows, favorites button and dots to GONE, so they take no layout space;
     * HideHiddenPage brings all four back.
     */
    public void ShowHiddenPage()
    {
        left.setVisibility(View.GONE);
        right.setVisibility(View.GONE);
        favoritesButton.setVisibility(View.GONE);
        dots.setVisibility(View.GONE);
    }

    public void HideHiddenPage()
    {
        left.setVisibility(View.VISIBLE);
        right.setVisibility(View.VISIBLE);
        favoritesButton.setVisibility(View.VISIBLE);
        dots.setVisibility(View.VISIBLE);
    }

    /**
     * Re-initialises the favorite state each time the activity resumes.
     */
    public void onResume() {
        if (saveFavorite != null)
            saveFavorite.init();
    }
}
