/*
 * Adds only a time TextView to ViewHolder, for rows that show a time.
 */
package com.welrivel.mobile.views.twitterandvideos;

import android.widget.TextView;

import com.welrivel.mobile.views.ViewHolder;

abstract public class ViewHolderVideoAndTwitterBase extends ViewHolder
{
	public TextView textTime;
}
