package com.welrivel.mobile.DataBinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

public class StrategyBindingFactory {
	/**
	 * The order of tests decides the strategy. CheckBox and Button come first because they are also
	 * TextViews and would otherwise get a text binding. Other views return null, which addBinding
	 * turns into an exception.
	 */
	public static StrategyBinding Create(BindingParameter bindingParameter, View view, DataBinding businessBaseCore) {
		if (view instanceof CheckBox)
			return new StrategyBindingCheckBox(bindingParameter,view,businessBaseCore);
		if (view instanceof Button || view instanceof ImageButton)
			return new StrategyBindingImageButton(bindingParameter,view,businessBaseCore);
		if (view instanceof TextView)
			return new StrategyBindingTextView(bindingParameter,view,businessBaseCore);
		if (view instanceof EditText)
			return new StrategyBindingTextView(bindingParameter,view,businessBaseCore);
		if (view instanceof RadioGroup)
			return new StrategyBindingRadioGroup(bindingParameter,view,businessBaseCore);
		if (view instanceof Spinner)
			return new StrategyBindingSpinner(bindingParameter,view,businessBaseCore);
		return null;
	}
}
