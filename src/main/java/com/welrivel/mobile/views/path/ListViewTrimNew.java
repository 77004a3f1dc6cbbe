/*
 * A page of the new-car path whose groups are all expanded, so their children can be picked
 * directly. A child tap ends the flow: the VehicleNew in the child view's tag becomes a Trim,
 * which is stored in CarCriteria with its ad category, and then the hub opens. Group taps are
 * consumed without action. Page-change notifications only send page tracking; they do not
 * re-enable the list or run the base's tracking.
 */
package com.welrivel.mobile.views.path;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.welrivel.mobile.ActivityPath;
import com.welrivel.mobile.ApplicationEx;
import com.welrivel.mobile.Business.BusinessList;
import com.welrivel.mobile.Business.CarCriteria;
import com.welrivel.mobile.Business.Trim;
import com.welrivel.mobile.Business.VehicleNew;
import com.welrivel.mobile.Http.IHttpFetchCallback;
import com.welrivel.mobile.views.animation.ViewFlipperHelper;

import java.util.Observable;
import java.util.Observer;

public class ListViewTrimNew extends ListViewPathBase implements ExpandableListView.OnGroupCollapseListener, ExpandableListView.OnChildClickListener, IHttpFetchCallback, Observer
{
    Context context;
    private ActivityPath activityPath;
    public ListViewTrimNew(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        setGroupIndicator(null);
        setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        // The inflating context must be an ActivityPath; otherwise this cast fails.
        activityPath = (ActivityPath) context;
    }
    
    public void initialize(ActivityPath activityPath, BusinessList<?> businessList, ViewFlipperHelper flipper, int flipperIndex)
    {
        super.initialize(activityPath, businessList, flipper, flipperIndex);

        setOnGroupCollapseListener(this);
        setOnChildClickListener(this);
    }
    
    public void onGroupCollapse(int groupPosition) {}

    @Override
    public boolean onTouchEvent( MotionEvent ev )
    {
        return super.onTouchEvent(ev);
    }

    public boolean onChildClick( ExpandableListView parent, View v, int groupPosition, int childPosition, long id )
    {
    	// Each child view must carry a VehicleNew as its tag.
    	VehicleNew vehicleNew = (VehicleNew) v.getTag();
    	Trim trim = new Trim();
    	trim.putDetails(vehicleNew);
    	
        CarCriteria cc = ApplicationEx.getInstance().getCarCriteria();
    	cc.setTrim(trim);

    	cc.setAdCatName(vehicleNew.getAdCat());
    	cc.setAdCatShortName(vehicleNew.getAdCatShort());

    	activityPath.startActivityHub();
        // Returning false leaves the click to the list's default handling after the hub has
        // started.
        return false;
    }
    
    public ProgressBar getProgressBar()
    {
        // Callers get no progress bar, but OnPostExecute in the base still uses its own
        // progressBar field.
        return null;
    }
    
    public void update( Observable observable, Object data )
    {
        boolean next = (Boolean) data;
        // Page tracking is recorded only on a forward move that lands on this page; unlike the
        // base, this does not re-enable the list.
        if (next && flipper.onPage(flipperIndex))
        {
        	ApplicationEx.getInstance().getCarCriteria().doPageTrackingPath(propertyType);
        }
    }

    protected void createAdapter(ActivityPath activityPath, BusinessList<?> businessList)
    {
        adapter = new NewCarTrimAdapter(activityPath, businessList);
        setAdapter(adapter);
    }

    /**
     * This skips the adapter cleanup that the base would run.
     */
    public void cleanUp(){}

    public void setBusinessList(BusinessList<?> businessListNew)
    {
        super.setBusinessList(businessListNew);
        // Every group of the new list is expanded so its trims show without a tap.
        expandAllGroups(businessListNew);
    }
    private void expandAllGroups(BusinessList<?> businessListNew)
    {
        for (int i = 0; i < businessListNew.size(); i++)
    	{
    		this.expandGroup(i);
    	}
    }

    @Override
    protected boolean lastPage(int groupPosition)
    {
        // This is reached only on the first group tap, and returning true stops that tap from
        // collapsing the expanded group.
        return true;
    }

    @Override
    protected boolean nextPage(int groupPosition)
    {
        return true;
    }
}
