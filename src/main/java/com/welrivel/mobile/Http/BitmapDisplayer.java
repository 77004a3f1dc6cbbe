/*
 * A Runnable, run on the UI thread, that picks one of three view-holder displays: the error
 * constructor shows the bad-communication loader, a non-null bitmap holder shows the bitmap, and
 * any other case shows progress.
 */
package com.welrivel.mobile.Http;

import com.welrivel.mobile.views.ViewHolder;

class BitmapDisplayer implements Runnable {
	BitmapHolder bitmapHolder;
	ViewHolder viewHolder;
	boolean error;

	public BitmapDisplayer(BitmapHolder bitmapHolder, ViewHolder viewHolder) {
		this.bitmapHolder = bitmapHolder;
		this.viewHolder = viewHolder;
	}

	public BitmapDisplayer(ViewHolder viewHolder) {
		this.viewHolder = viewHolder;
		error = true;
	}

	@Override
	public void run() {
		if (error)
			viewHolder.showLoaderBadCommunication();
		else if (bitmapHolder != null)
			viewHolder.showBitmap(bitmapHolder);
		else
			viewHolder.showLoaderWithProgress();
	}
}
