/*
 * Binds an image button to a property in name only: initialization clears the view's background,
 * and change events from the bound object are ignored.
 */
package com.welrivel.mobile.DataBinding;

import android.view.View;

import java.beans.PropertyChangeEvent;

public class StrategyBindingImageButton extends StrategyBinding
{
	public StrategyBindingImageButton(BindingParameter bindingParameter, View view, DataBinding businessBaseCore)
	{
		super(bindingParameter, view, businessBaseCore);
	}

	@Override
	public void initialize() throws Exception
	{
		view.setBackground(null);
	}

	@Override
	public void propertyChange(PropertyChangeEvent event)
	{
	}

}
