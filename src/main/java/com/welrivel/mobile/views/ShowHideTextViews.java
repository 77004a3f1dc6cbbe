package com.welrivel.mobile.views;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

// collection of text views that can be show or hidden
public class ShowHideTextViews extends ArrayList<TextView>
{
	private static final long serialVersionUID = -4988201623737215846L;

	/**
	 * Applies one visibility value to every view; an empty list does nothing.
	 */
	public void setVisibility(int visibility)
	{
		for(View view : this)
		{
			view.setVisibility(visibility);
		}
	}
}
