/*
 * Pushes edits from a text view back into a bound object. After each change it reads the view's
 * whole current text, passes it through the converter, and stores the result under the property
 * name that the Changed base holds.
 */
package com.welrivel.mobile.DataBinding;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

/**
 * Writes a text view's edited text, through the converter, into the bound object.
 */
public class TextChanged extends Changed implements TextWatcher {

	private TextView textView;
	private Converter converter;

	public TextChanged(TextView textView, String propertyName, DataBinding businessBaseCore, Converter converter) {
		super(propertyName, businessBaseCore);
		this.textView = textView;
		this.converter = converter;
	}

	@Override
	public void afterTextChanged(Editable s) {
		Object value = converter.convertFromControlToBusinessObject(textView.getText().toString());
		// The converted value is stored as a string; when the converter returns null, null is
		// stored rather than the text "null".
		businessBaseCore.setValue(propertyName, value == null ? null : value.toString());
	}

	/**
	 * Only the after-change callback does any work.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
