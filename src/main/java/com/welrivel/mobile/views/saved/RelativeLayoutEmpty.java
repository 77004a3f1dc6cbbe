/*
 * RelativeLayout with only the (Context, AttributeSet) constructor, the one called when the view
 * is inflated from XML.
 */
package com.welrivel.mobile.views.saved;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RelativeLayoutEmpty extends RelativeLayout {

	public RelativeLayoutEmpty(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	
}
