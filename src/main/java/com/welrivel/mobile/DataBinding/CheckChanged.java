/*
 * Click listener for a CheckBox: on each click it writes isChecked() into the property through
 * setValue(String, boolean), which calls the matching setter by reflection.
 */
package com.welrivel.mobile.DataBinding;

import android.view.View;
import android.widget.CheckBox;

public class CheckChanged extends Changed implements View.OnClickListener {

	private CheckBox checkBox;
	public CheckChanged(CheckBox checkBox, String propertyName, DataBinding businessBaseCore){
		super(propertyName, businessBaseCore);
		this.checkBox = checkBox;
	}
	
	@Override
	public void onClick(View v)
	{
		businessBaseCore.setValue(propertyName, checkBox.isChecked());
	}
}
