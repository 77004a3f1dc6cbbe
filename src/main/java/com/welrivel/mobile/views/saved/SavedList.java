/*
 * Binds a ListView to the SavedAdapter a subclass creates, with an empty view whose message and
 * image come from getSavedDescription and getSavedDrawable. refresh and delete go straight to the
 * adapter.
 */
package com.welrivel.mobile.views.saved;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;

import com.welrivel.mobile.ActivitySavedTab;
import com.welrivel.mobile.gestures.EmptyFlingFrameLayout;
import com.welrivel.mobile.views.animation.EmptyHelper;

public abstract class SavedList
{
	protected final ActivitySavedTab activitySavedTab;
	protected ListView listView;
	private SavedAdapter adapter;
	private View empty;

	public SavedList(ActivitySavedTab ctx, ListView listView, View rootView)
	{
		this.activitySavedTab = ctx;
		this.listView = listView;
		// All three abstract methods run from this constructor, before a subclass's own field
		// initializers, so overrides must not rely on those fields.
		adapter =  createAdapter();
		listView.setAdapter(adapter);
		empty = EmptyHelper.initialize(rootView,  "No " + getSavedDescription() + " have been saved", getSavedDrawable());
		listView.setEmptyView(empty);
	}
	
	public void refresh()
	{
		adapter.refresh();
	}
	
	public void onTouchEvent(MotionEvent  ev)
	{
		// Pass touch events to the empty view in order to capture swipes to change the tabs
		if (adapter.isEmpty() && empty != null)
		{
			empty.onTouchEvent(ev);
		}		
	}
	
	/**
	 * Throws ClassCastException unless EmptyHelper.initialize returned an EmptyFlingFrameLayout.
	 */
	public void setTabHost(TabHost tabHost)
	{
		((EmptyFlingFrameLayout) empty).setTabHost(tabHost);
	}
	
	public void delete(String fileName)
	{
		adapter.delete(fileName);
	}
	
	protected abstract SavedAdapter createAdapter();
	protected abstract String getSavedDescription();
	protected abstract int getSavedDrawable();
}
