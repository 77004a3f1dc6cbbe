/*
 * A Gallery that, when built from code, draws a horizontal scroll bar overlaid inside its content.
 */
package com.welrivel.mobile.views.hub;

import android.content.Context;
import android.view.View;
import android.widget.Gallery;

public class GalleryEx extends Gallery
{
	public GalleryEx(Context context)
	{
		super(context);
		
		setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		setHorizontalScrollBarEnabled(true);
	}
}
