/*
 * Serves as the abstract base for the step-by-step car selection screens. Each flipper child is a
 * RelativeLayout whose first child is a list view, bound in order to the subclass's business
 * lists. onCreate sets the layout, wraps the flipper, creates the criteria and then initializes
 * the lists; any exception raises an alert. Back steps to the previous list. A finished path
 * fetches location and opens the hub, sending used-car searches without a location to location
 * settings first. onResume re-enables the views and tracks without clearing the selection, and
 * onDestroy deletes the path image cache and cleans up the lists.
 */
package com.welrivel.mobile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.welrivel.mobile.Business.BusinessList;
import com.welrivel.mobile.Business.CarCriteria;
import com.welrivel.mobile.Business.Location;
import com.welrivel.mobile.Business.LocationZipcode;
import com.welrivel.mobile.Business.UsedCarCriteria;
import com.welrivel.mobile.Business.VehicleCategory;
import com.welrivel.mobile.Http.ImageCache;
import com.welrivel.mobile.Location.LocationCallback;
import com.welrivel.mobile.Location.LocationHelper;
import com.welrivel.mobile.views.animation.ViewFlipperHelper;
import com.welrivel.mobile.views.hub.RetryStartActivityHub;
import com.welrivel.mobile.views.path.ListViewPathBase;

import java.util.ArrayList;

public abstract class ActivityPath extends ActivityBase implements LocationCallback {

    protected ViewFlipper viewFlipper;
    protected int listCount;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        try {
            this.setContentView(getLayoutId());

            this.viewFlipper = (ViewFlipper) this.findViewById(R.id.flipper);

            this.flipper = new ViewFlipperHelper(this, this.viewFlipper, false, this.getNumberOfLists());

            // The criteria is created before the lists, so it is already stored globally when list
            // fetches start.
            createNewCarCriteria();

            initializeListViews();
        } catch (Exception e) {
            this.raiseAlert(e);
        }
    }

    protected int getNumberOfLists() {
        return this.viewFlipper.getChildCount();
    }

    protected ListViewPathBase initializeListViews() {

        ListViewPathBase lv = null;
        int count = getNumberOfLists();

        for (int ii = 0; ii < count; ++ii) {

            // Each flipper child is cast to RelativeLayout and its first child to
            // ListViewPathBase; any other layout shape throws.
            View view = ((RelativeLayout) this.viewFlipper.getChildAt(ii)).getChildAt(0);

            ListViewPathBase listView = (ListViewPathBase) view;

            // The first list is returned so a subclass can start its fetch.
            if (lv == null) {
                lv = listView;
            }

            // getBusinessLists is called once per list, and element ii is bound to list ii.
            listView.initialize(this, getBusinessLists()[ii], this.flipper, ii);

        }

        return lv;
    }

    /**
     * Post-increment: the first call returns 0, then 1.
     */
    protected int incrementListCount() {

        int ret = this.listCount;

        ++this.listCount;

        return ret;
    }

    @Override
    public void onBackPressed() {

        Log.i("Kbb", "@@@ Back Pressed @@@");

        View currentView = this.flipper.getCurrentView();

        ((ListViewPathBase) currentView).clearSelectedItemOnBusinessObject(true);

        if (this.flipper.hasPrevious()) {
            VehicleCategory.clear();

            this.flipper.showPreviousWithSlideLeftToRightAnimation();
        } else {

            super.onBackPressed();
        }
    }

    protected abstract int getLayoutId();

    protected abstract CarCriteria createNewCarCriteria();

    protected abstract BusinessList<?>[] getBusinessLists();

    protected Class<?> getActivityType() {

        CarCriteria cc = ApplicationEx.getInstance().getCarCriteria();

        return cc.getActivityType();
    }

    @Override
    protected String getPageNameForTracking() {
        return null;
    }

    /**
     * While true, track clears the current selection. onResume sets it false for one call, and
     * track resets it to true.
     */
    boolean clearBO = true;

    public void startActivityHub() {
        // The result arrives in setLocation, which opens the hub.
        new LocationHelper(this, this).fetchLocationElseLastGood(15);
    }

    @Override
    public void setLocation(Location location) {
        startActivityHub(location, this);
    }

    public static void startActivityHub(Location location, Activity activity) {

        CarCriteria carCriteria = ApplicationEx.getInstance().getCarCriteria();

        // Only used-car criteria with a missing or failed location, and the zip page not yet
        // shown, go to location settings. Everything else opens the hub directly.
        if ((location == null || location.getHasException()) && carCriteria instanceof UsedCarCriteria
                && !ApplicationEx.getInstance().getShownZipCodePage()) {
            ActivityLocationSettings.start(activity);
        } else {

            Intent intent = ActivityHelper.createIntentForNextActivity(activity, carCriteria.getActivityType());

            RetryStartActivityHub retryStartActivityHub = new RetryStartActivityHub(activity, intent);

            retryStartActivityHub.retryIfNoConnection();
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        Location location = ApplicationEx.getInstance().getLastGoodLocation();

        // Falls back to a zip-only location of "00000" when none is known.
        if (location == null) {
            location = new LocationZipcode();
            location.setZip("00000");
        }

        boolean gotLocation = data != null ? data
                .getBooleanExtra("GotLocation", false) : false;

        if (gotLocation) {

            startActivityHub(location, this);

        } else {
            // Without a location the selections are cleared, so the user can pick again.
            this.flipper.clearSelections();
        }

    }

    @Override
    public void track() {

        View currentView = this.flipper.getCurrentView();
        Class<?> propertyType = ((ListViewPathBase) currentView).getPropertyType();

        if (this.clearBO)
            ((ListViewPathBase) currentView).clearSelectedItemOnBusinessObject(false);

        this.clearBO = true;

        CarCriteria cc = ApplicationEx.getInstance().getCarCriteria();

        ApplicationEx.getInstance().setPageName(this.flipper.getPageName());

        AdHelper.SetUpAd(this, ApplicationEx.getInstance());

        // Dealer criteria skip path page tracking.
        if (!cc.getIsDealer()) {
            cc.doPageTrackingPath(propertyType);
        }
    }

    @Override
    protected void onDestroy() {
        cleanUp();
        super.onDestroy();
    }

    private void cleanUp() {

        // Deletes the "ImagesPath" image cache before the list views clean up.
        new ImageCache(this, "ImagesPath").delete();

        final ArrayList<View> views = this.flipper.getViews();
        for (View view : views) {
            if (view instanceof ListViewPathBase) {
                ListViewPathBase listViewWithHeader = (ListViewPathBase) view;
                listViewWithHeader.cleanUp();
            }
        }
    }

    @Override
    protected void onResume() {

        // Views are re-enabled before super.onResume, so they are usable when tracking runs.
        reEnableViews();

        super.onResume();

        this.clearBO = false;
        track();
    }

    private void reEnableViews() {

        ArrayList<View> views = this.flipper.getViews();

        for (View view : views) {
            view.setEnabled(true);
        }
    }
}
