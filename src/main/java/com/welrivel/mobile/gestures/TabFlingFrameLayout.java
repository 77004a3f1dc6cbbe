/*
 * Maps the frame layout's flings onto a TabHost. Right to left moves to the next tab and left to
 * right to the previous one, staying within the first and last tab. setTabHost must be called
 * before touches arrive.
 */
package com.welrivel.mobile.gestures;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TabHost;

public class TabFlingFrameLayout extends FlingFrameLayout
{
	protected TabHost tabHost;

	public TabFlingFrameLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected boolean canFlingLeftToRight()
	{
		return tabHost.getCurrentTab() != 0; 
	}

	@Override
	protected boolean canFlingRightToLeft()
	{
		// The last-tab bound uses this layout's child count, which assumes one child per tab.
		return tabHost.getCurrentTab() != getChildCount() - 1; 
	}

	@Override
	protected void flingLeftToRight()
	{
		tabHost.setCurrentTab(tabHost.getCurrentTab() - 1);
	}

	@Override
	protected void flingRightToLeft()
	{
		tabHost.setCurrentTab(tabHost.getCurrentTab() + 1);
	}

	public void setTabHost(TabHost tabHost)
	{
		this.tabHost = tabHost;
	}

	@Override
	protected boolean handleFlings()
	{
		return true;
	}
}
