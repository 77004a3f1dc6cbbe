/*
 * Ignores flings while tab 0 is showing, so on that tab the layout behaves as a plain FrameLayout
 * and passes touches through.
 */
package com.welrivel.mobile.gestures;

import android.content.Context;
import android.util.AttributeSet;

public class TabFlingFrameLayoutMap extends TabFlingFrameLayout
{
	public TabFlingFrameLayoutMap(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected boolean handleFlings()
	{
		return tabHost.getCurrentTab() != 0;		
	}
}
