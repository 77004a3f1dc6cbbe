package com.welrivel.mobile.Settings;

import android.content.Context;
import android.preference.EditTextPreference;
import android.util.AttributeSet;

/**
 * Text preference whose current value ActivitySettings shows as its summary.
 */
public class EditTextPreferenceEx extends EditTextPreference
{
	public EditTextPreferenceEx(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
