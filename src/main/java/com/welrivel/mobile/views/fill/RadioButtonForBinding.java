/*
 * Creates one radio button with the given label and the secondary text color, and adds it to the
 * given radio group.
 */
package com.welrivel.mobile.views.fill;

import android.content.Context;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.welrivel.mobile.Business.Options;
import com.welrivel.mobile.R;

public class RadioButtonForBinding {
	RadioButton radioButton;
	
	public RadioButtonForBinding(String nameOfRadioButton, Context context, RadioGroup radioGroup, Options options,int numberOfRadioButton) {
		// create the button, label it and add it to the group
		radioButton = new RadioButton(context);
		radioButton.setText(nameOfRadioButton);
		// The id is the caller's position number, so when buttons are created as 0, 1 and 2, the
		// group's checked id equals the chosen label's index.
		radioButton.setId(numberOfRadioButton);
		radioButton.setTextColor(context.getResources().getColor(R.color.trimSecondaryText));
		radioGroup.addView(radioButton);
	}
}
