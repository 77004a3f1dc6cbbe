package com.welrivel.mobile.views.fill;

import android.content.Context;
import android.view.View;
import android.widget.RadioGroup;

import com.welrivel.mobile.Business.Options;

public class RadioGroupFill {

	/**
	 * The view must be a RadioGroup or the cast throws. Buttons are added in array order, and an
	 * empty array adds none.
	 */
	public RadioGroupFill(Context context, View view,String[] namesOfRadioButtons,Options options) {
		
		RadioGroup radioGroup = (RadioGroup)view;
		// loop through the numberOfRadioButtons and fill the radio group
		 for(int i = 0;  i < namesOfRadioButtons.length;i++){
			 
			 // this sets itself up
			 new RadioButtonForBinding(namesOfRadioButtons[i],context,radioGroup,options,i);
		 }
		
	}
}
