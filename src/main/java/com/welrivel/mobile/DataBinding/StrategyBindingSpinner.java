/*
 * Ties a spinner's selected position to an integer property. initialize selects the stored
 * position and then registers as the selection listener. Each selection event stores the new
 * position back, and change events from the bound object are not applied to the spinner.
 */
package com.welrivel.mobile.DataBinding;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import java.beans.PropertyChangeEvent;

public class StrategyBindingSpinner extends StrategyBinding implements AdapterView.OnItemSelectedListener
{
	Spinner	spinner;

	public StrategyBindingSpinner(BindingParameter bindingParameter, View view, DataBinding businessBaseCore)
	{
		super(bindingParameter, view, businessBaseCore);
	}

	@Override
	public void initialize() throws Exception
	{
		spinner = (Spinner)view;

		Integer value = (Integer)businessBaseCore.getValue(getPropertyName());
		// The property must hold a non-null Integer; a value of 0 selects the first item.
		spinner.setSelection(value.intValue());

		spinner.setOnItemSelectedListener(this);
	}

	@Override
	public void propertyChange(PropertyChangeEvent event)
	{
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int position, long id)
	{
		int value = parent.getSelectedItemPosition();
		businessBaseCore.setValue(propertyName, value);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{
	}

}
