/*
 * Creates one checkbox labelled with an equipment name, adds it to the given layout and binds its
 * state to the matching property of the options object.
 */
package com.welrivel.mobile.views;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.welrivel.mobile.ActivityHelper;
import com.welrivel.mobile.Business.Options;
import com.welrivel.mobile.DataBinding.BindingManager;
import com.welrivel.mobile.DataBinding.BindingParameter;
import com.welrivel.mobile.DataBinding.ConvertNone;
import com.welrivel.mobile.R;

public class CheckBoxForBinding
{
	 /**
	  * Package-visible so that CheckBoxGroup can enable or disable the box directly.
	  */
	 CheckBox checkBox;
	 
	 public CheckBoxForBinding(String name, Activity activity, BindingManager bindingManager, LinearLayout view, Options options)
	 {
		 checkBox = new CheckBox(activity.getApplicationContext());
		 checkBox.setText(name);

         checkBox.setTextColor(view.getContext().getResources().getColor(R.color.trimSecondaryText));
		 view.addView(checkBox);
		 try
		 { 
			 // The binding key is the label with an "@" in front, so "ABS" binds to "@ABS".
			 bindingManager.addBinding(options, new BindingParameter("@" + name, ConvertNone.class), checkBox);
		 }
		 catch(Exception e)
		 {
			 // A failed binding is shown to the user as an alert rather than thrown, and the
			 // unbound box stays in the layout.
			 ActivityHelper.raiseAlert(activity, e);
		 }
	 }
}
