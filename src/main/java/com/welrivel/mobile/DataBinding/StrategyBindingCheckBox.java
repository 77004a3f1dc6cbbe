/*
 * Two-way binding between a CheckBox and a boolean property. initialize sets the box from the
 * current value, installs CheckChanged to write clicks back, and registers this object for the
 * property's events so later changes update the box.
 */
package com.welrivel.mobile.DataBinding;

import android.view.View;
import android.widget.CheckBox;

import java.beans.PropertyChangeEvent;

public class StrategyBindingCheckBox extends StrategyBinding {

	public StrategyBindingCheckBox(BindingParameter bindingParameter, View view, DataBinding businessBaseCore) {
		super(bindingParameter, view, businessBaseCore);
	}

	@Override
	public void initialize() throws Exception {
		CheckBox checkBox = (CheckBox) view;
		Object value = businessBaseCore.getValue(getPropertyName());
		// A null value, from a missing getter or a null property, fails when unboxed and throws
		// NullPointerException out of initialize.
		checkBox.setChecked((Boolean) value);
		CheckChanged checkChanged = new CheckChanged(checkBox,getPropertyName(),businessBaseCore);
		checkBox.setOnClickListener(checkChanged);
		businessBaseCore.addPropertyChangeListener(getPropertyName(),this);
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		CheckBox checkBox = (CheckBox) view;
		// The event's new value must be a non-null Boolean for this cast and unboxing to work.
		checkBox.setChecked((Boolean) event.getNewValue());
	}

}
