/*
 * Adds name, screen-name and time TextViews to ViewHolder, which the video and tweet adapters
 * fill.
 */
package com.welrivel.mobile.views.twitterandvideos;

import android.widget.TextView;

import com.welrivel.mobile.views.ViewHolder;

abstract public class ViewHolderVideoAndTwitter extends ViewHolder
{
	public TextView textName;
	public TextView textScreenName;
	public TextView textTime;
}
