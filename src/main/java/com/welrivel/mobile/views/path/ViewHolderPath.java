/*
 * Shared ViewHolder plus the right-arrow image of a path row.
 */
package com.welrivel.mobile.views.path;

import android.widget.ImageView;

import com.welrivel.mobile.views.ViewHolder;

public class ViewHolderPath extends ViewHolder {
	public ImageView imageRightArrow;
}
