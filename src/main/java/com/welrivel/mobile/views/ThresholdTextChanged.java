package com.welrivel.mobile.views;

import android.text.Editable;

/**
 * Callback interface for ThresholdEditText
 * @see #com.welrivel.mobile.views.ThresholdEditText
 *
 */
public interface ThresholdTextChanged {
	/**
	 * Receives the field's own Editable, so later edits change it.
	 */
	public void onThersholdTextChanged(Editable text);
}
