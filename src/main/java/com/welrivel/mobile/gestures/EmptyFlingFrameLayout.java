/*
 * Moves a TabHost one tab per horizontal fling detected by FlingRelativeLayout, and never goes
 * past the first or last tab. setTabHost must be called before touches arrive, because every hook
 * reads tabHost.
 */
package com.welrivel.mobile.gestures;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TabHost;

public class EmptyFlingFrameLayout extends FlingRelativeLayout
{
	private TabHost tabHost;

	public EmptyFlingFrameLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected boolean canFlingLeftToRight()
	{
		// This fling moves to the next tab, so it stops at the last tab.
		return tabHost.getCurrentTab() != tabHost.getTabWidget().getTabCount() - 1; 
	}

	@Override
	protected boolean canFlingRightToLeft()
	{
		// The opposite fling steps back, so it stops at tab 0.
		return tabHost.getCurrentTab() != 0; 
	}

	@Override
	protected void flingLeftToRight()
	{
		tabHost.setCurrentTab(tabHost.getCurrentTab() + 1);
	}

	@Override
	protected void flingRightToLeft()
	{
		tabHost.setCurrentTab(tabHost.getCurrentTab() - 1);
	}

	public void setTabHost(TabHost tabHost)
	{
		this.tabHost = tabHost;
	}
}
