/*
 * Builds the option controls of the options page from a fetched Options object. The engine,
 * transmission and drivetrain radio groups are filled with the names from those options. This
 * object, with its annotated radio group fields, is handed to a BindingManager along with the
 * options. The check box group for the remaining options shares that manager. setEnabled switches
 * all four controls together.
 */
package com.welrivel.mobile.views.hub;

import android.content.Context;
import android.view.View;
import android.widget.RadioGroup;

import com.welrivel.mobile.ActivityBase;
import com.welrivel.mobile.Business.Options;
import com.welrivel.mobile.DataBinding.BindingAttribute;
import com.welrivel.mobile.DataBinding.BindingManager;
import com.welrivel.mobile.R;
import com.welrivel.mobile.views.CheckBoxGroup;
import com.welrivel.mobile.views.fill.RadioGroupFill;

public class CarHubConfiguratorOptions {

	@BindingAttribute(propertyName = "SelectedDrivetrain", resourceId = R.id.RadioGroupDrivetrain)
	RadioGroup radioGroupDrivetrain;

	@BindingAttribute(propertyName = "SelectedEngine", resourceId = R.id.RadioGroupEngine)
	RadioGroup radioGroupEngine;

	@BindingAttribute(propertyName = "SelectedTransmission", resourceId = R.id.RadioGroupTransmission)
	RadioGroup radioGroupTransmission;

	private CheckBoxGroup checkBoxGroup;

	public CarHubConfiguratorOptions(ActivityBase activityBase, Options options,
			View viewFlipper) {

		Context applicationContext = activityBase.getApplicationContext();
		new RadioGroupFill(
				applicationContext,
				activityBase.findViewById(R.id.RadioGroupEngine), options
						.getEngines().getNames(), options);

		new RadioGroupFill(
				applicationContext,
				activityBase.findViewById(R.id.RadioGroupTransmission), options
						.getTransmissions().getNames(), options);

		new RadioGroupFill(
				applicationContext,
				activityBase.findViewById(R.id.RadioGroupDrivetrain), options
						.getDrivetrains().getNames(), options);

		// bind all radio groups
		BindingManager bindingManager = new BindingManager(activityBase, this,
				options);

		// Uses the same binding manager as the radio groups, so all controls work against the same
		// options.
		checkBoxGroup = new CheckBoxGroup(activityBase,
				R.id.CheckBoxGroupOptions, options, bindingManager);

	}

	/**
	 * Turns the three radio groups and the check box group on or off together. The price helper
	 * disables them when it requests a price and enables them when the result returns.
	 */
	public void setEnabled(boolean isEnabled) {

		this.radioGroupDrivetrain.setEnabled(isEnabled);

		this.radioGroupEngine.setEnabled(isEnabled);

		this.radioGroupTransmission.setEnabled(isEnabled);

		this.checkBoxGroup.setEnabled(isEnabled);
	}
}
