/*
 * The base for the lists on the flipper's pages of the selection flow. Each list shows one kind of
 * item, given by its business list's type, and writes the chosen item into the shared CarCriteria.
 * initialize registers the list with the flipper, sets its header and subscribes to page changes.
 * A group tap then calls nextPage or lastPage, which subclasses supply. Data arrives through
 * OnPostExecute after an HTTP fetch, and the progress bar stays as the empty view until a
 * non-empty result comes in.
 */
package com.welrivel.mobile.views.path;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;

import com.welrivel.mobile.ActivityPath;
import com.welrivel.mobile.ApplicationEx;
import com.welrivel.mobile.Business.Business;
import com.welrivel.mobile.Business.BusinessList;
import com.welrivel.mobile.Business.CarCriteria;
import com.welrivel.mobile.Business.Header;
import com.welrivel.mobile.Business.IAdvertisingCategory;
import com.welrivel.mobile.Business.IHttpFetch;
import com.welrivel.mobile.Business.VehicleCategory;
import com.welrivel.mobile.Http.IHttpFetchCallback;
import com.welrivel.mobile.R;
import com.welrivel.mobile.views.animation.ViewFlipperHelper;

import java.util.Observable;
import java.util.Observer;

public abstract class ListViewPathBase extends ExpandableListView implements Observer, IHttpFetchCallback, ExpandableListView.OnGroupClickListener
{
    /**
     * The list's position among the flipper's pages, used for its header slot and for onPage
     * checks.
     */
    protected int flipperIndex;
    protected Class<?> propertyType;
    protected PathAdapterBase adapter;
    protected ViewFlipperHelper flipper;
    private ProgressBar progressBar;
    /**
     * This stays -1 until a group is tapped. onGroupClick acts only while it is -1, so later taps
     * on this list are ignored until it is reset.
     */
    public int selectedIndex = -1;

    public ListViewPathBase(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setOnGroupClickListener(this);
        setGroupIndicator(null);
    }

    /**
     * Must run once the view sits in its layout, because the progress bar is found through the
     * parent. propertyType is set before the header text is built, since that text depends on it.
     * For example, a Make list gives the header "make" and the prompt "Select a make".
     */
    public void initialize(ActivityPath activityPath, BusinessList<?> businessList, ViewFlipperHelper flipper, int flipperIndex)
    {
        this.flipperIndex = flipperIndex;
        createAdapter(activityPath, businessList);
        propertyType = businessList.getTypeOf();
        this.flipper = flipper;
        flipper.addListView(this);
        setProgressBarAsEmptyView();

        final String selection = propertyType.getSimpleName().toLowerCase();
        flipper.setHeader(
                new Header(
                        selection,
                        "Select a " + selection,
                        getTextViewSelectionMadeText(),
                        false), flipperIndex);
        // From here on, update receives the flipper's notifications, whose data must be a Boolean.
        flipper.addObserver(this);
    }

    public String getTextViewSelectionMadeText()
    {
        return ApplicationEx.getInstance().getCarCriteria().getDescription(propertyType);
    }

    public void setProgressBarAsEmptyView()
    {
        progressBar = (ProgressBar) ((View) getParent()).findViewById(R.id.ProgressBarPath);
        // While the adapter is empty, the progress bar is shown in place of the list.
        setEmptyView(progressBar);
    }

    public Class<?> getPropertyType()
    {
        return propertyType;
    }

    public void clearChoices()
    {
        super.clearChoices();
        scrollTo(0, 0);
    }

    public void clear()
    {
        BusinessList<?> businessList = getBusinessList();
        businessList.clear();
        notifyDataSetChanged();
    }

    public void update(Observable observable, Object data)
    {
        boolean next = (Boolean) data;
        // False re-enables this list, which onGroupClick disabled, while true leaves it as it is;
        // every notification also updates the page tracking.
        if (!next)
        {
            setEnabled(true);
        }

        track();
    }

    private void track()
    {
        String pgName = flipper.getPageName();
        ApplicationEx.getInstance().setPageName(pgName);
        // Every list sets the page name, but the tracking event fires only from a list that the
        // flipper reports as being on its page.
        if (flipper.onPage(flipperIndex))
        {
            getActivity().track();
        }
    }

    public void notifyDataSetChanged()
    {
        adapter.notifyDataSetChanged();
    }

    public BusinessList<?> getBusinessList()
    {
        return adapter.getBusinessList();
    }

    protected ActivityPath getActivity()
    {
        // The flipper's context must be an ActivityPath; any other context makes this cast fail.
        return (ActivityPath) flipper.getFlipper().getContext();
    }

    public void OnPostExecute(IHttpFetch businessList, Exception e)
    {
        // This runs on every fetch result, so the selection is reset even when the fetch failed or
        // came back empty, and then nothing else changes.
        clearChoices();

        BusinessList<?> bList = (BusinessList<?>) businessList;

        if (e == null && bList != null && bList.size() > 0)
        {
            // Items must implement IAdvertisingCategory; the first item's category is persisted
            // and, through setCategory(bList, 0), also copied into the criteria.
            VehicleCategory.persist((IAdvertisingCategory) bList.get(0));
            setBusinessList(bList);
            setEnabled(true);
            progressBar.setVisibility(GONE);
            setCategory(bList, 0);
        }
    }

    protected void setCategory(BusinessList<?> businessList, int index)
    {
        // A null or empty list, a null item, a missing application or criteria, or a null ad
        // category leaves the criteria untouched.
        if (businessList != null && businessList.size() > 0) {
            IAdvertisingCategory iCat = (IAdvertisingCategory) businessList.get(index);
            if ((iCat != null) && (ApplicationEx.getInstance() != null) && (ApplicationEx.getInstance().getCarCriteria() != null) && (iCat.getAdCat() != null)) {
                String adCatName = iCat.getAdCat();
                String adCatShortName = iCat.getAdCatShort();

                CarCriteria cc = ApplicationEx.getInstance().getCarCriteria();
                cc.setAdCatName(adCatName);
                cc.setAdCatShortName(adCatShortName);
            }
        }
    }

    public void setBusinessList(BusinessList<?> businessListNew)
    {
        adapter.setBusinessList(businessListNew);
    }

    public ProgressBar getProgressBar()
    {
        return progressBar;
    }

    protected void putSelectedItemOnBusinessObject(int position)
    {
        Business businessSelected = adapter.getBusiness(position);

        //Use reflection to set the appropriate field in car criteria.
        //This necessitates using the same field (class) as the members of the list displayed in this view.
        try
        {
            ApplicationEx.getInstance().getCarCriteria().setUsingReflection(businessSelected, propertyType);
        } catch (Exception e)
        {
            // A failed reflective set is shown as an alert rather than thrown, so the calling page
            // step carries on.
            flipper.getActivity().raiseAlert("Attempt to set UsedCarCriteria for property: " + propertyType.getName(), e);
        }
    }

    public void clearSelectedItemOnBusinessObject(boolean movingBackwards)
    {
        // Pages are numbered by the suffix of the type name, and the switch below falls through
        // from that number, clearing that page's field and every later one; if no suffix matches,
        // the index stays 0.
        int pageIndex = 0;
        String typeName = propertyType.getName();
        CarCriteria cc = ApplicationEx.getInstance().getCarCriteria();

        if (cc.isNew())
        {
            //Detect Page
            if (typeName.endsWith("Make"))
            {
                pageIndex = 1;
            } else if (typeName.endsWith("Model"))
            {
                pageIndex = 2;
            } else if (typeName.endsWith("Year"))
            {
                pageIndex = 3;
            } else if (typeName.endsWith("Trim"))
            {
                pageIndex = 4;
            }

            if (movingBackwards)
            {
                pageIndex--; //Clear the page prior
            }

            //Clear
            switch (pageIndex)
            {
                case 1:
                    cc.setMake(null);
                case 2:
                    cc.setModel(null);
                    cc.setAdCatName(null);
                    cc.setAdCatShortName(null);
                case 3:
                    cc.setYear(null);
                default:
                    cc.setTrim(null);
                break;
            }
        } else if (!typeName.endsWith("Year"))
        {
            //Ignore years as it is the first page under used path

            //Detect Page
            if (typeName.endsWith("Make"))
            {
                pageIndex = 1;
            } else if (typeName.endsWith("Model"))
            {
                pageIndex = 2;
            } else if (typeName.endsWith("Trim"))
            {
                pageIndex = 3;
            }

            if (movingBackwards)
            {
                pageIndex--; //Clear the page prior
            }

            //Clear
            switch (pageIndex)
            {
                case 0:
                    cc.setYear(null);
                case 1:
                    cc.setMake(null);
                case 2:
                    cc.setModel(null);
                    cc.setAdCatName(null);
                    cc.setAdCatShortName(null);
                default:
                    cc.setTrim(null);
                break;
            }
        }
    }

    public void cleanUp()
    {
        if (adapter != null)
        {
            adapter.cleanUp();
        }
    }

    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
    {
        //go to next page

        Log.i("Kbb", "onGroupClick");

        boolean handled = false;
        // The list is disabled on every group tap, handled or not; update(false) or a successful
        // fetch enables it again.
        setEnabled(false);

        if (selectedIndex == -1)
        {
            // The click's id is used as the index into the business list when copying the ad
            // category.
            setCategory(getBusinessList(), (int) id);

            selectedIndex = groupPosition;

            // Returning true marks the tap as handled, so the group neither expands nor collapses
            // on it.
            handled = flipper.hasNext() ? nextPage(groupPosition) : lastPage(groupPosition);
        }
        return handled;
    }

    /**
     * Subclasses must assign the adapter field here, because the base's other methods all go
     * through it.
     */
    protected abstract void createAdapter(ActivityPath activityPath, BusinessList<?> businessList);
    protected abstract boolean lastPage(int groupPosition);
    protected abstract boolean nextPage(int groupPosition);
}
