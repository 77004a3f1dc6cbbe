package com.welrivel.mobile.views.hub;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.welrivel.mobile.ActivityHub;
import com.welrivel.mobile.Business.Photo;
import com.welrivel.mobile.Business.UrlHelper;
import com.welrivel.mobile.Business.Vehicle;
import com.welrivel.mobile.Http.ImageLoader;
import com.welrivel.mobile.R;
import com.welrivel.mobile.views.ViewHolder;
import com.welrivel.mobile.views.animation.ViewFlipperHelper;

import java.util.ArrayList;

/**
 * Overview page. It shows the vehicle's first photo a short time after the vehicle is fetched.
 */
public class CarHubOverview  extends CarHub
{
	private ImageLoader imageLoader;
	private Handler handler;
	private Runnable runnable;
	
	public CarHubOverview(ViewFlipperHelper flipper, int myIndex, ActivityHub activityHub) 
	{
		super(flipper, myIndex, activityHub);
	}
	
	@Override
	protected String getPageName()
	{
		Log.i("Kbb", "### CarHubOverview: getPageName ###");
		return "Overview";
	}
	
	@Override
	protected String getPageNameForTracking()
	{
		Log.i("Kbb", "### CarHubOverview:getPageNameForTracking ###");
		return "Overview";
	}

	@Override
	protected void vehicleFetched(View view, Vehicle vehicle) 
	{
		// show a delay for photos so user can see main page first
		delayShowingVehicle(view, vehicle);
	}
	
	private void delayShowingVehicle(final View view, final Vehicle vehicle)
	{
		// need to delay displaying the vehicle so the screen comes up fast and dynamically changes as
		// photos and bindings occur. otherwise the user will be staring at a spinning wheel for quite some time
		handler = new Handler();
		// bindingComplete runs before the photo load starts. Both run on the thread whose Looper
		// the new Handler was created on.
		runnable = new Runnable()
		{
			@Override
			public void run() 
			{
				bindingComplete();
				displayVehiclePhoto(view, vehicle);
			}
		};
		// Delay of 1500 ms before binding completes and the photo load starts.
		handler.postDelayed(runnable, 1500);
	}
	
	private void displayVehiclePhoto(View view, Vehicle vehicle)
	{
		ArrayList<Photo> photos = vehicle.getPhotos();
		// Only the first photo is used. A null or empty list gives no image, and the spinner is
		// hidden.
		Photo photo = photos != null && photos.size() > 0 ? photos.get(0) : null;
		displayImage(view, photo);		
	}

	private void displayImage(View view, Photo photo)
	{
		// A new loader is made on each call. The field keeps the latest one so cleanUp can release
		// it.
		imageLoader = new ImageLoader(getActivityHub(), "ImagesHub");
		ViewHolder holder = new ViewHolderBigFailedLoader();
		RelativeLayout rel = (RelativeLayout) view.findViewById(R.id.RelativeLayoutImage1);
		holder.getViews(rel, -1);

		// load photo
		if (photo != null)
		{
			String url = photo.getImageUrlFullyQualified(UrlHelper.LargeTokens);
			rel.setTag(holder);
			holder.imageVehicle.setTag(url);				
			imageLoader.DisplayImage(url, holder);
		}
		else
		{ // no image to load
			holder.progressBar.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void cleanUp()
	{
		// A delayed runnable that has not run yet is cancelled, so no loader is made for a page
		// already cleaned up; the loader stays null until the runnable has run.
		if (handler != null)
			handler.removeCallbacks(runnable);
		if (imageLoader != null)
			imageLoader.cleanup();
		super.cleanUp();
	}
}
