/*
 * Runs the new-car hub: seven pages in the flipper inherited from ActivityHub, plus a dealers
 * lookup for the dealers page. addPages builds the pages in order and starts a dealers fetch right
 * away, using the last good zip (or "00000") and the selected make. OnPostExecute sends Dealers
 * results to every page that implements NeedDealers and hands other results to the base class. In
 * landscape, once a vehicle is present, the screen goes full screen and shows the vehicle's first
 * photo. A location returned from another activity starts a new dealers fetch through the handler,
 * and the portrait page index is kept in a static field and the saved state.
 */
package com.welrivel.mobile;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.welrivel.mobile.Business.Dealers;
import com.welrivel.mobile.Business.IHttpFetch;
import com.welrivel.mobile.Business.Location;
import com.welrivel.mobile.Business.NewCarCriteria;
import com.welrivel.mobile.Business.Photo;
import com.welrivel.mobile.Business.UrlHelper;
import com.welrivel.mobile.Business.Vehicle;
import com.welrivel.mobile.Http.HttpFetchHub;
import com.welrivel.mobile.Http.HttpFetchParameter;
import com.welrivel.mobile.Http.IHttpFetchCallback;
import com.welrivel.mobile.Http.ImageLoader;
import com.welrivel.mobile.animbitmap.AnimBitmap;
import com.welrivel.mobile.animbitmap.AnimBitmapCompleteCallback;
import com.welrivel.mobile.views.ViewHolder;
import com.welrivel.mobile.views.animation.Flipper360;
import com.welrivel.mobile.views.animation.ViewFlipperHelper;
import com.welrivel.mobile.views.hub.CarHub;
import com.welrivel.mobile.views.hub.CarHubConsumerReviews;
import com.welrivel.mobile.views.hub.CarHubDealers;
import com.welrivel.mobile.views.hub.CarHubKbbReview;
import com.welrivel.mobile.views.hub.CarHubOptions;
import com.welrivel.mobile.views.hub.CarHubOverview;
import com.welrivel.mobile.views.hub.CarHubPhotos;
import com.welrivel.mobile.views.hub.CarHubValueNew;
import com.welrivel.mobile.views.hub.NeedDealers;
import com.welrivel.mobile.views.hub.ViewHolderBigFailedLoader;

import java.util.ArrayList;

public class ActivityNewCarHub extends ActivityHub implements IHttpFetchCallback, AnimBitmapCompleteCallback {

	/**
	 * Static, so the page index is shared by every instance and outlives the activity.
	 * onSaveInstanceState writes it and onCreate reads it back.
	 */
	private static int currentPage = 0;

	private CarHubDealers carHubPageDealers;
	private ImageLoader imageLoader;
	protected ProgressBar progressBar;
	/**
	 * Animated bitmap set for the 360 view. cleanUp360Mode stops it and nulls it, and
	 * onAnimationCallback passes it to the flipper.
	 */
	private AnimBitmap abmp = null;

	/**
	 * Receives the message posted by onActivityResult. A non-empty obj string clears the dealers
	 * page's empty state and fetches dealers again for the new location. msg.what is not read
	 * here.
	 */
	public Handler _handler = new Handler() {

		public void handleMessage(Message msg) {
			String s = (String) msg.obj;
			Log.d("Kbb", String.format("Handler.handleMessage(): msg=%s, (%s)", msg, s));
			if (s != null && s.length() > 0) {
				carHubPageDealers.clearEmptyList();
				fetchDealers(progressBar);
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);

		if (getInPortraitMode()) { // this flipper is not active in landscape
									// mode, so this call would return the wrong
									// value
			currentPage = flipper.getPageByNumber();
		}
		// The static value is saved in both orientations. In landscape the last portrait index is
		// carried forward unchanged.
		savedInstanceState.putInt("CurrentPage", currentPage);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Falls back to page 0 on a fresh launch or when the key is absent.
		currentPage = savedInstanceState != null ? savedInstanceState.getInt("CurrentPage", 0) : 0;

		if (getInPortraitMode()) {
			// Applied only in portrait, matching the save side.
			flipper.setPageByNumber(currentPage);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Releases the 360 bitmaps and the thumbnail background whenever the activity leaves the
		// foreground.
		cleanUp360Mode();
	}

	@Override
	protected Class<?> getCarCriteriaType() {
		return NewCarCriteria.class;
	}

	@Override
	protected int getNumberPages() {
		// Matches the seven addPage calls in addPages.
		return 7;
	}

	@Override
	protected void addPages() {
		ViewFlipperHelper flipper = getFlipper();
		// Pages take indexes 0 to 6 in the order added, so the dealers page is index 6.
		int i = 0;
		addPage(new CarHubOverview(flipper, i++, this));
		addPage(new CarHubValueNew(flipper, i++, this));
		addPage(new CarHubOptions(flipper, i++, this));
		addPage(new CarHubPhotos(flipper, i++, this));
		addPage(new CarHubKbbReview(flipper, i++, this));
		addPage(new CarHubConsumerReviews(flipper, i++, this));
		carHubPageDealers = new CarHubDealers(flipper, i++, this);
		addPage(carHubPageDealers);

		// The dealers page's progress bar is kept so that a later handler refetch reuses the same
		// indicator.
		progressBar = carHubPageDealers.getProgress();
		fetchDealers(progressBar);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.carhubflippernew;
	}

	private void fetchDealers(ProgressBar progressBar) {

		ApplicationEx app = ApplicationEx.getInstance();

		Location loc = ApplicationEx.getInstance().getLastGoodLocation();
		// Argument order is zip, then make name. "00000" stands in when no last good location
		// exists.
		String[] args = { loc != null ? loc.getZip() : "00000", app.getCarCriteria().getMake().getName() };

		// The activity is passed as the callback, so the finished fetch lands in OnPostExecute as
		// a Dealers object.
		new HttpFetchHub<>(new HttpFetchParameter(new Dealers(), this, this, progressBar, args));

	}

	/**
	 * Dealers results go to the pages; any other result goes to the base class, then landscape
	 * setup runs once a vehicle is present. A vehicle error goes to the base class (no data: the
	 * Cannot Connect dialog); a dealers error is only logged.
	 */
	public void OnPostExecute(IHttpFetch obj, Exception e) {
		if (e == null) {

			if (obj instanceof Dealers) {
				Dealers dealers = (Dealers) obj;
				informPagesThatDealersHaveBeenFetch(dealers);
			} else {
				super.OnPostExecute(obj, e);

				// Landscape setup runs only after the base class has processed the result and a
				// vehicle is available. In portrait it is skipped.
				if (getVehicle() != null && !getInPortraitMode()) {
					initLandscapeMode();
				}
			}

		} else if (!(obj instanceof Dealers)) {
			super.OnPostExecute(obj, e);
		} else {
			Log.i("Kbb", "HttpFetch for ActivityNewCarHub exception: " + e.getMessage());
		}
	}

	private void informPagesThatDealersHaveBeenFetch(final Dealers dealers) {
		// Every page that implements NeedDealers receives the same Dealers instance. Other pages
		// are left untouched.
		for (CarHub cPage : pages) {
			if (cPage instanceof NeedDealers) {
				((NeedDealers) cPage).fetched(dealers);
			}
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A null intent is treated the same as no location.
		boolean gotLocation = data != null ? data.getBooleanExtra("GotLocation", false) : false;
		Location loc = ApplicationEx.getInstance().getLastGoodLocation();
		if (gotLocation && loc != null) {
			Message msg = Message.obtain();
			// The zip becomes an int in what; for example "02134" becomes 2134. The handler reads
			// only obj.
			msg.what = Integer.parseInt(loc.getZip());
			msg.obj = "Received location: " + loc.getZip();
			_handler.sendMessage(msg);
		}
	}

	private void cleanUp360Mode() {

		ImageView img = (ImageView) findViewById(R.id.imageVehicleThumbnail);

		if (img != null) {
			img.setBackgroundDrawable(null);
		}

		if (abmp != null) {
			Log.d("Kbb", "clearing bitmaps");
			// The animation is stopped before its bitmaps are cleared. The reference is then
			// dropped, so a second call skips this block.
			abmp.stop();
			abmp.clearBitmaps();
			abmp = null;
		}
	}

	private void initLandscapeMode() {

		// Landscape hub is shown full screen.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		Log.i("Kbb", "In initLandscapeMode()");

		final Vehicle vehicle = getVehicle();

		final ImageView img = (ImageView) findViewById(R.id.imageVehicleThumbnail);

		// the 360 photo check result is not used; only the still photo is shown
		if (vehicle != null && vehicle.getThreeSixty() != null) {
			vehicle.getThreeSixty().hasPhotos().booleanValue();
		}

		Log.i("Kbb", "No bitmaps to load");

		if (vehicle != null) {
			Log.i("Kbb", "Have vehicle");

			if (vehicle.getPhotos() != null) {

				Log.i("Kbb", "And vehicle photos");

				// View.findViewById also matches the view itself, so displayImage's lookup of
				// RelativeLayoutHub on this view finds this same layout.
				displayVehiclePhoto(findViewById(R.id.RelativeLayoutHub), vehicle);
			}
		}

	}

	private void displayVehiclePhoto(final View view, final Vehicle vehicle) {

		ArrayList<Photo> photos = vehicle.getPhotos();
		// Uses the first photo. A null or empty list gives null, which only hides the spinner.
		Photo photo = photos != null && photos.size() > 0 ? photos.get(0) : null;
		displayImage(view, photo);
	}

	private void displayImage(final View view, final Photo photo) {

		// A new loader is created on each call, using the "ImagesHub" cache name.
		imageLoader = new ImageLoader(this, "ImagesHub");

		ViewHolder viewHolder = new ViewHolderBigFailedLoader();

		FrameLayout rel = (FrameLayout) view.findViewById(R.id.RelativeLayoutHub);

		// The holder's views are bound from the hub layout, with position -1.
		viewHolder.getViews(rel, -1);

		if (photo != null) {
			String url = photo.getImageUrlFullyQualified(UrlHelper.LargeTokens);
			// The layout carries the holder and the image view carries its expected URL, so both
			// can be recovered from the views while the load runs.
			rel.setTag(viewHolder);
			viewHolder.imageVehicle.setTag(url);
			imageLoader.DisplayImage(url, viewHolder);
		} else {
			// With no photo, nothing is loaded, so only the spinner is hidden.
			viewHolder.progressBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onAnimationCallback(BitmapDrawable d, boolean isFirstImage) {

		// Each frame replaces the thumbnail drawable. The first frame also hides the progress bar,
		// shows the image and hands abmp to the flipper, cast to Flipper360.
		ImageView img = (ImageView) findViewById(R.id.imageVehicleThumbnail);

		if (isFirstImage) {
			Log.d("Kbb", "Loaded the bitmaps");

			ProgressBar pbar = (ProgressBar) findViewById(R.id.imageVehicleProgress);
			pbar.setVisibility(View.INVISIBLE);

			img.setVisibility(View.VISIBLE);
			((Flipper360) flipper).setAnimator(abmp);
		}

		img.setImageDrawable(d);
	}
}
