/*
 * Keeps an integer property and a radio group's checked child in step. initialize reads the
 * property as a child index and checks that button, then registers for checked changes. Each later
 * user choice writes the new child index back.
 */
package com.welrivel.mobile.DataBinding;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.beans.PropertyChangeEvent;

public class StrategyBindingRadioGroup extends StrategyBinding implements RadioGroup.OnCheckedChangeListener
{
	public StrategyBindingRadioGroup(BindingParameter bindingParameter, View view, DataBinding businessBaseCore)
	{
		super(bindingParameter, view, businessBaseCore);
	}

	@Override
	public void initialize() throws Exception
	{
		RadioGroup radioGroup = ((RadioGroup)view);
		// The property must hold an Integer; a value of 2 checks the third child.
		int index = ((Integer)businessBaseCore.getValue(getPropertyName())).intValue();
		
		RadioButton radioButton = (RadioButton)radioGroup.getChildAt(index);
		radioButton.setChecked(true);
		
		radioGroup.setOnCheckedChangeListener(this);
	}

	@Override
	public void propertyChange(PropertyChangeEvent event)
	{
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		// store the child index, as read back in initialize()
		int index = group.indexOfChild(group.findViewById(group.getCheckedRadioButtonId()));
		businessBaseCore.setValue(propertyName, index);
	}

}
