/*
 * Shows image-loading state for views held in RemoteViews. set stores the RemoteViews with the ids
 * of the image and progress views, and the loader callbacks then toggle the progress view or push
 * the loaded bitmap by those ids. set must run before showLoaderWithProgress, showNone or
 * showBitmap, since they dereference remoteViews.
 */
package com.welrivel.mobile.views;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.welrivel.mobile.ApplicationEx;
import com.welrivel.mobile.Http.BitmapHolder;
import com.welrivel.mobile.R;

public class WidgetViewHolder extends ViewHolder {

	public RemoteViews remoteViews;
	public ProgressBar progressBar;
	public TextView text;
	public ImageView imageVehicle;	
	private int progressBarId;
	private int imageViewId;
	
	/**
	 * The ImageView is built on the application context and attached to no layout; the displayed
	 * image changes only through remoteViews.
	 */
	public WidgetViewHolder() {
        imageVehicle =  new ImageView(ApplicationEx.getInstance().getApplicationContext());		
	}
	
	public void set(RemoteViews remoteViews, int imageViewId, int progressBarId){
		this.remoteViews = remoteViews;
		this.imageViewId = imageViewId;
		this.progressBarId = progressBarId;
	}
	
	@Override
	public void getViews(View view, int resourceIdBackground) {
		Log.i("Kbb", "getViews");
	}
	
	@Override
	public void showLoaderWithProgress() {
		Log.i("Kbb", "showLoaderWithProgress");		
		remoteViews.setViewVisibility(progressBarId, View.VISIBLE);
	}	
	
	@Override
	public void showLoaderBadCommunication() {
		Log.i("Kbb", "showLoaderBadCommunication");		
	}
	
	@Override
	protected int getResourceIdFailed() {
		return R.drawable.noimageloaderfailed;
	}
	
	@Override
	public void showNone() {
		Log.i("Kbb", "showNone");
		remoteViews.setViewVisibility(progressBarId, View.INVISIBLE);
	}	
	
	@Override
	public void showBitmap(BitmapHolder bitmapHolder) {
		remoteViews.setImageViewBitmap(imageViewId, bitmapHolder.getBitmap());
		// INVISIBLE rather than GONE keeps the progress view's space, so the layout doesn't shift
		// when loading ends.
		remoteViews.setViewVisibility(progressBarId, View.INVISIBLE);
	}
	
}
