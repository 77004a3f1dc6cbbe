/*
 * Fills a layout with one bound checkbox for each equipment name in the options, and lets all of
 * them be enabled or disabled together.
 */
package com.welrivel.mobile.views;

import android.app.Activity;
import android.widget.LinearLayout;

import com.welrivel.mobile.Business.Options;
import com.welrivel.mobile.DataBinding.BindingManager;

import java.util.ArrayList;

// this is the dynamic generated set of Checkboxes. 
public class CheckBoxGroup
{
	private LinearLayout view;
	private ArrayList<CheckBoxForBinding> list;

	public CheckBoxGroup(Activity activity, int id, Options options, BindingManager bindingManager)
	{
		// The boxes follow the order of the names array; an empty array leaves the layout without
		// checkboxes.
		String[] names = options.getEquipment().getNames();
		view = (LinearLayout)activity.findViewById(id);
		list = new ArrayList<CheckBoxForBinding>();
		for(String name : names)
		{
			list.add(new CheckBoxForBinding(name, activity,bindingManager, view, options));
		}
	}
	
	/**
	 * Applies the same enabled state to every checkbox that was created.
	 */
	public void setEnabled(boolean enable)
	{
		for(CheckBoxForBinding checkBoxForBinding : list)
		{
			checkBoxForBinding.checkBox.setEnabled(enable);
		}
	}
}
