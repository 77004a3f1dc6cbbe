/*
 * Shows a vehicle's photos as a thumbnail grid that opens a full gallery on tap. It watches the
 * flipper, and the adapter is built the first time the page is shown with a vehicle loaded. Later
 * page changes enable or disable thumbnail processing after a short delay, so flipping stays
 * responsive. A single handler and runnable pair is kept, and a pending run is cancelled before a
 * new one is posted or when the page is left.
 */
package com.welrivel.mobile.views.hub;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.welrivel.mobile.ActivityHelper;
import com.welrivel.mobile.ActivityHub;
import com.welrivel.mobile.ActivityPhotoGallery;
import com.welrivel.mobile.Business.Photo;
import com.welrivel.mobile.Business.Vehicle;
import com.welrivel.mobile.R;
import com.welrivel.mobile.views.animation.ViewFlipperHelper;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class CarHubPhotos extends CarHub implements AdapterView.OnItemClickListener, Observer
{
	/**
	 * Kept for the onPage checks in onItemClick and update, and handed to the adapter.
	 */
	private final int flipperIndex;
	private GridView gridView;
	private ProgressBar progressBar;
	private RelativeLayout rel;
	private PhotosArrayAdapterThumbnails adapterThumbnails;
	private Handler handler;
	private Runnable runnable;
		
	public CarHubPhotos(ViewFlipperHelper flipper, int myIndex, ActivityHub activityHub) 
	{
		super(flipper, myIndex, activityHub);
		this.flipperIndex = myIndex;
		rel = (RelativeLayout) getActivityHub().findViewById(R.id.includeHubPhotos);
		gridView = (GridView) rel.findViewById(R.id.GridViewPhotos);
		gridView.setVisibility(View.GONE);
		progressBar = (ProgressBar) rel.findViewById(R.id.ProgressBarPhotos);
		progressBar.setVisibility(View.VISIBLE);
		
		// observe the flipper
		flipper.addObserver(this);
	}	
	
	@Override
	protected String getPageName() 
	{
		return "Photos";
	}	
	
	@Override
	protected String getPageNameForTracking() 
	{
		return "Photos";
	}		
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		// user has clicked photo
		if (!getFlipper().onPage(flipperIndex))
			return;
		ActivityHub activityHub = getActivityHub();
		Intent i = ActivityHelper.createIntentForNextActivity(getActivityHub(), ActivityPhotoGallery.class);
		i.putExtra("POSITION", position);
		
		// The gallery gets the photo list as plain URLs plus the tapped position, so POSITION
		// indexes into URLS.
		ArrayList<Photo> photos = activityHub.getVehicle().getPhotos();
        ArrayList<String> urls = new ArrayList<String>();
		for (Photo photo : photos)
		{			
			urls.add(photo.getImageUrl());
		}
		i.putStringArrayListExtra("URLS", urls);     
		activityHub.startActivity(i);
		activityHub.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);		
	}
	
	@Override
	protected void vehicleFetched(View view, Vehicle v) 
	{
		showThumbnails();
	}

	@Override
	public void update(Observable observable, Object data) 
	{
		// Called on every flipper change. Once the adapter exists, entering the page shows
		// progress and re-enables it after a delay, while leaving cancels a pending delayed run
		// and disables it at once. Until then it tries to build the adapter.
		if (adapterThumbnails != null)
		{	// be sure user is ok with laggard views before processing them, don't lock up UI
			boolean onThisPage = onThisPage();
			if (onThisPage)
				showProgressDelayProcessingThumbnailViews(onThisPage);
			else
			{
				if (handler != null && runnable != null)
					handler.removeCallbacks(runnable);
				adapterThumbnails.isShowing(onThisPage);
			}
		}
		else
			showThumbnails();
		
		// Tracking happens on every change that lands on this page, whether or not the adapter
		// exists yet.
		if (getFlipper().onPage(flipperIndex))
			track();
	}
	
	private void showProgressDelayProcessingThumbnailViews(final boolean onThisPage)
	{
		// Cancelling the previous run first keeps at most one delayed run pending, so quick flips
		// do not stack updates.
		if (handler != null && runnable != null)
		{
			handler.removeCallbacks(runnable);
		}
		progressBar.setVisibility(View.VISIBLE);
		
		handler = new Handler();
		runnable = new Runnable()
		{
			@Override
			public void run() 
			{
				adapterThumbnails.isShowing(onThisPage);
				progressBar.setVisibility(View.GONE);
			}
		};
		// After 1500 ms the adapter is told whether the page is showing, and the progress bar is
		// hidden.
		handler.postDelayed(runnable, 1500);
	}
	
	private void showThumbnails()
	{
		ActivityHub activityHub = getActivityHub();
		Vehicle vehicle = activityHub.getVehicle();
		
		// All three must hold, so the adapter is built at most once and only while this page is
		// visible; otherwise nothing happens and the next flipper update tries again.
		if (vehicle != null && adapterThumbnails == null && onThisPage())
		{
			progressBar.setVisibility(View.GONE);

			// see which photos am to set up
			ArrayList<Photo> photos = vehicle.getPhotos();
			if (photos != null && photos.size() > 0)
			{
				adapterThumbnails = new PhotosArrayAdapterThumbnails(activityHub, photos, flipperIndex);
				// show progress, then process the thumbnails after a delay
				showProgressDelayProcessingThumbnailViews(true);
				// now start the adapter
				gridView.setVisibility(View.VISIBLE);
				gridView.setAdapter(adapterThumbnails);	
				gridView.setOnItemClickListener(this);
			}
			else
				showViewOrEmptyRemoveProgress(rel, true);
		}		
	}
	
	@Override
	public void cleanUp()
	{
		if (adapterThumbnails != null)
			adapterThumbnails.cleanUp();
		super.cleanUp();
	}
}
