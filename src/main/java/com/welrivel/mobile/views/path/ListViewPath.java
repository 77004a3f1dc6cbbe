/*
 * A page of the step-by-step vehicle selection flow held by the flipper helper. A group tap stores
 * the choice in the shared car criteria. If a next page exists, the list loads it and slides to
 * it; on the last page it opens the hub once every choice has been made. The next list is filled
 * asynchronously: this class only starts the fetch, and the next view's own OnPostExecute receives
 * the result.
 */
package com.welrivel.mobile.views.path;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.welrivel.mobile.ActivityPath;
import com.welrivel.mobile.ApplicationEx;
import com.welrivel.mobile.Business.BusinessList;
import com.welrivel.mobile.Business.CarCriteria;

import java.util.ArrayList;

public class ListViewPath extends ListViewPathBase
{
    public ListViewPath(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);
    }

    protected void startActivityHub()
    {
        ActivityPath activity = getActivity();
        CarCriteria criteria = ApplicationEx.getInstance().getCarCriteria();
        // Only a countMissingChoices() result of 0 opens the hub. Any other value shows an alert instead.
        int debugCheck = criteria.countMissingChoices(); 
        if (debugCheck == 0)
        {
            Log.i("Kbb", "On the Last *** USED *** Page");
            activity.startActivityHub();
        }
        else
        {
            activity.raiseAlert("Can't start hub value is null");
        }
    }

    protected void createAdapter(ActivityPath activityPath, BusinessList<?> businessList)
    {
        adapter = new PathAdapter(activityPath, businessList);
        setAdapter(adapter);
    }

    @Override
    protected boolean lastPage(int groupPosition)
    {
        putSelectedItemOnBusinessObject(groupPosition);

        startActivityHub();

        return true;
    }

    @Override
    protected boolean nextPage(int groupPosition)
    {
        ArrayList<View> nextViews = flipper.getNextViews();
        // Every later page is disabled and emptied first, so no choice from an earlier pass stays
        // visible ahead of the new one.
        for (View view : nextViews)
        {
            view.setEnabled(false);
            ListViewPathBase nextlistView = (ListViewPathBase) view;
            nextlistView.clear();
        }

        putSelectedItemOnBusinessObject(groupPosition);

        ListViewPathBase nextListView = (ListViewPathBase) flipper.getNextView();
        BusinessList<?> businessList = nextListView.getBusinessList();
        // The selection was stored just before, so the next header's text is read from the updated
        // criteria.
        flipper.getNextHeader().setSelectionMade(nextListView.getTextViewSelectionMadeText());
        // The next list is passed as the fetch callback, along with the progress bar it returns.
        businessList.fetch(getContext(), nextListView, (Activity) flipper.getFlipper().getContext(), nextListView.getProgressBar());

        flipper.showNextWithSlideRightToLeftAnimation();

        return true;
    }
}
