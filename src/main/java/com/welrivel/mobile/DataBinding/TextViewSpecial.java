/*
 * A TextView subclass that declares only a context constructor.
 */
package com.welrivel.mobile.DataBinding;

import android.content.Context;
import android.widget.TextView;

public class TextViewSpecial extends TextView
{
	public TextViewSpecial(Context context)
	{
		super(context);
	}
}
