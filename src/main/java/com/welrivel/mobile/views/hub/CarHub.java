/*
 * Base for the pages held in a view flipper. The constructor looks up the page views, installs a
 * header at the page's flipper index and shows the car description. It then delivers the vehicle
 * to vehicleFetched, either at once or later through a property-change listener on the hub's
 * vehicle holder. It also observes the flipper so that update can record a tracking hit whenever
 * this page is shown. Subclasses supply page names and override the empty hooks and OnPostExecute;
 * fetch and postFetch send requests with this page as the callback.
 */
package com.welrivel.mobile.views.hub;

import android.view.View;
import android.view.ViewGroup;

import com.welrivel.mobile.ActivityHub;
import com.welrivel.mobile.ApplicationEx;
import com.welrivel.mobile.Business.CarCriteria;
import com.welrivel.mobile.Business.Header;
import com.welrivel.mobile.Business.IHttpFetch;
import com.welrivel.mobile.Business.Location;
import com.welrivel.mobile.Business.Vehicle;
import com.welrivel.mobile.Http.HttpFetchHub;
import com.welrivel.mobile.Http.HttpFetchParameter;
import com.welrivel.mobile.Http.IHttpFetchCallback;
import com.welrivel.mobile.views.animation.EmptyHelper;
import com.welrivel.mobile.views.animation.ViewFlipperHelper;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Observable;
import java.util.Observer;

public abstract class CarHub implements IHttpFetchCallback, PropertyChangeListener, Observer {

    public static final String PROPERTY_NAME_VEHICLE = "Vehicle";

    protected ViewFlipperHelper flipper;
    /**
     * Position of this page among the flipper's children; onThisPage and update compare it with
     * the flipper's current page.
     */
    private int flipperIndex;
    protected Header header;
    protected View view;

    protected ButtonDisclaimer buttonDisclaimer;
    protected ActivityHub activity;

    /**
     * Constructor
     * 
     * @param viewFlipper
     *            View flipper
     * @param toFlipperIndex
     *            The flipper child to set a header to.
     */
    public CarHub(ViewFlipperHelper viewFlipper, int toFlipperIndex, ActivityHub activityHub) {
        this.flipper = viewFlipper;
        this.flipperIndex = toFlipperIndex;
        this.activity = activityHub;

        // The page's views are looked up from the flipper's parent, not from the flipper itself.
        view = (View) viewFlipper.getFlipper().getParent();
        

        // getViews, getPageName and hideHeader are called from this constructor, so subclass
        // overrides run before the subclass's own field initializers and constructor body. Any
        // fields those assign are still null or zero at this point.
        this.getViews(view);

        header = new Header(getPageName(), null, null, hideHeader());
        viewFlipper.setHeader(header, toFlipperIndex);
        this.setSelectionToMake();

        // A vehicle that is already loaded is handled immediately. Otherwise propertyChange calls
        // vehicleFetched once the holder reports a "Vehicle" change.
        Vehicle vehicle = this.getVehicle();
        if (vehicle != null) {
            this.vehicleFetched(view, vehicle);
        } else {
            // wait until the activity is done getting the vehicle
            this.addPropertyChangeListener();
        }

        // track when it's visible
        viewFlipper.addObserver(this);
    }

    private void addPropertyChangeListener() {
        // Registration locks the vehicle holder, so it cannot interleave with other code
        // synchronized on the same holder.
        synchronized (this.getActivityHub().getVehicleHolder()) {
            this.getActivityHub().getVehicleHolder().addPropertyChangeListener("Vehicle", this);
        }
    }

    protected void vehicleFetched(View view, Vehicle vehicle) {

    }

    private Vehicle getVehicle() {
        return this.getActivityHub().getVehicle();
    }

    /**
     * Leaves flipper, header and view unset; setFlipper can supply a flipper later.
     */
    public CarHub(ActivityHub activityHub) {
        this.activity = activityHub;
    }

    protected void bindingComplete() {}

    protected ActivityHub getActivityHub() {
        return this.activity;
    }

    /**
     * Shows the description of the selected vehicle in the header.
     */
    private void setSelectionToMake() {
        ApplicationEx appEx = ApplicationEx.getInstance();
        CarCriteria ccc = appEx.getCarCriteria();
        flipper.getHeader().setSelectionToMake(ccc.getDescription());
    }

    /**
     * Override to set up the views of this page.
     */
    protected void getViews(View view) {}

    /**
     * Return the name of this page
     */
    protected abstract String getPageName();

    protected abstract String getPageNameForTracking();

    protected String getEmptyText() {
        return getPageName().toLowerCase();
    }

    public void setFlipper(ViewFlipperHelper flipper) {
        this.flipper = flipper;
    }

    public ViewFlipperHelper getFlipper() {
        return flipper;
    }

    /**
     * Each request carries two parameters: the current trim id and the zip of the last good
     * location. With trim id 123 and no known location, these are {"123", "00000"}. Results reach
     * this page's OnPostExecute.
     */
    protected <T extends IHttpFetch> HttpFetchHub<T> fetch(T httpFetch) {

        ActivityHub activity = this.getActivityHub();
        ApplicationEx carApp = ApplicationEx.getInstance();
        Location loc = ApplicationEx.getInstance().getLastGoodLocation();
        String zip = loc != null ? loc.getZip() : "00000";
        String[] parms = { Integer.toString(carApp.getCarCriteria().getTrim().getId()), zip };

        HttpFetchParameter hfp = new HttpFetchParameter(httpFetch, this, activity, null, parms);
        return new HttpFetchHub<T>(hfp);
    }
  
	/**
	 * Uses the same parameters as fetch, but starts the request through the hub's postFetch and
	 * returns that hub.
	 */
	protected <T extends IHttpFetch> HttpFetchHub<T> postFetch(T httpFetch) {
        ActivityHub activity = this.getActivityHub();
        ApplicationEx carApp = ApplicationEx.getInstance();
        Location loc = ApplicationEx.getInstance().getLastGoodLocation();
        String zip = loc != null ? loc.getZip() : "00000";
        String[] parms = { Integer.toString(carApp.getCarCriteria().getTrim().getId()), zip };

        HttpFetchHub<T> hub = new HttpFetchHub<T>();
        HttpFetchParameter hfp = new HttpFetchParameter(httpFetch, this, activity, null, parms);
        hub.postFetch(hfp);
        return hub;
    }

    @Override
    public void OnPostExecute(IHttpFetch iHttpFetch, Exception ex) {}

    /**
     * Expects the parent's first child to be the progress bar and its second the content list. An
     * empty-message view is added only when isNullOrZero is true.
     */
    protected void showViewOrEmptyRemoveProgress(ViewGroup parent, boolean isNullOrZero) {
        View progressBar = parent.getChildAt(0);
        View listView = parent.getChildAt(1);

        View emptyView = null;
        if (isNullOrZero) {
            // getEmptyText lower-cases the page name by default, so a page named "Reviews" shows
            // "There are no reviews for this vehicle."
            emptyView = EmptyHelper.addEmptyViewToParent(getActivityHub(), parent, "There are no " + getEmptyText() + " for this vehicle.");
        }

        EmptyHelper.showViewOrEmptyRemoveProgress(!isNullOrZero, progressBar, listView, emptyView);
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // The vehicle is read again from the hub instead of from the event, and a null vehicle is
        // ignored.
        Vehicle vehicle = this.getActivityHub().getVehicle();
        if (vehicle != null) {
            vehicleFetched(view, vehicle);
        }

    }

    protected boolean hideHeader() {
        return false;
    }

    protected boolean onThisPage() {
        return getFlipper().onPage(flipperIndex);
    }

    /**
     * Call to track the current page.
     */
    public void track() {

        track(getPageNameForTracking());

    }

    /**
     * Tracking goes through the shared car criteria; track() passes the tracking name, which can
     * differ from the displayed page name.
     */
    public void track(String name) {
        ApplicationEx appEx = ApplicationEx.getInstance();
        CarCriteria ccc = appEx.getCarCriteria();
        ccc.doPageTrackingHub(name);
    }

    /**
     * Tracks only when the flipper is on this page's index and the flipper itself is visible, so
     * changes that show other pages, or happen while the flipper is hidden, record nothing.
     */
    @Override
    public void update(Observable observable, Object data) {

        // if the given hub is in view then track it's name
        if (this.flipper.onPage(flipperIndex)) {
            if (flipper.getFlipper().getVisibility() == View.VISIBLE) {
                track();
            }
        }

    }

    /**
     * Override to clean up all managed resources
     */
	public void cleanUp() {
	}

}
