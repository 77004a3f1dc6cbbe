/*
 * Gives the ListViewPath list behaviour its own class, passing the context and XML attributes
 * unchanged to the parent constructor.
 */
package com.welrivel.mobile.utilities;

import android.content.Context;
import android.util.AttributeSet;

import com.welrivel.mobile.views.path.ListViewPath;

public class DealersListViewPath extends ListViewPath
{
	public DealersListViewPath(Context activityBase, AttributeSet attributeSet) {
		super(activityBase, attributeSet);
	}
}
