/*
 * Shows a fullscreen, horizontally scrolling gallery of photos whose URLs come in the launching
 * intent, opening at the intent's position. The whole layout is rebuilt on every orientation
 * change: portrait adds a header with a page title and the current vehicle name, while other
 * orientations show only the gallery. The last selected index lives on the application singleton
 * and is reset to -1 in onCreate, so a rebuilt layout reopens on the photo the user was viewing
 * rather than the intent's starting one. Selecting a different photo refreshes the ad and sends a
 * page-tracking event tagged with its index.
 */
package com.welrivel.mobile;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrivel.mobile.Business.CarCriteria;
import com.welrivel.mobile.Business.Photo;
import com.welrivel.mobile.views.hub.PhotosArrayAdapterGallery;

import java.util.ArrayList;

public class ActivityPhotoGallery extends ActivityBase implements
		View.OnClickListener {
	/**
	 * Extra holding an ArrayList<String> of photo URLs; loadLayout iterates it without a null
	 * check, so callers must always supply it.
	 */
	public static final String INTENT_KEY_URLS = "URLS";
	/**
	 * Extra holding the index of the photo to open first; it defaults to 0 when absent.
	 */
	public static final String INTENT_KEY_POSITION = "POSITION";

	private ImageView imageViewFullscreen;
	/**
	 * Created on the first loadLayout call and reused by every later rebuild of the layout in the
	 * same activity instance.
	 */
	private PhotosArrayAdapterGallery adapterGallery;

	private Gallery gallery;
	private RelativeLayout galleryLayout;
	private RelativeLayout relativeLayoutHeader;
	private TextView textViewGallery;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// -1 means no photo has been shown yet in this instance, which makes loadLayout use the
		// intent's position.
		ApplicationEx.getInstance().setLastGalleryIndex(-1);
		this.loadLayout(this.getResources().getConfiguration().orientation);
	}

	@Override
	protected String getPageNameForTracking() {
		return null;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The layout is rebuilt for the new orientation before the base class handles the change.
		this.loadLayout(newConfig.orientation);
		super.onConfigurationChanged(newConfig);
	}

	private void loadLayout(int orientation) {
		ApplicationEx appEx = ApplicationEx.getInstance();

		// setContentView replaces the whole view tree, so every view field below is looked up
		// again on each call.
		setContentView(R.layout.gallery);

		final Intent intent = getIntent();
		final int position = intent.getIntExtra(INTENT_KEY_POSITION, 0);
		int lastPosition = appEx.getLastGalleryIndex();
		ArrayList<Photo> photos = new ArrayList<Photo>();
		ArrayList<String> photoUrls = intent
				.getStringArrayListExtra(INTENT_KEY_URLS);
		for (String url : photoUrls) {
			photos.add(new Photo(url));
		}

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			galleryLayout = (RelativeLayout) this
					.findViewById(R.id.GalleryLayout);
			relativeLayoutHeader = (RelativeLayout) galleryLayout
					.findViewById(R.id.RelativeLayoutHeader);
			LinearLayout gLayout = (LinearLayout) galleryLayout
					.findViewById(R.id.GalleryLinearLayout);

			textViewGallery = (TextView) gLayout
					.findViewById(R.id.TextViewGalleryHeader);
			gallery = (Gallery) gLayout.findViewById(R.id.HubGallery);
			gallery.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_INSET);
			gallery.setPadding(0, 0, 0, 15);

			TextView textView = (TextView) relativeLayoutHeader
					.findViewById(R.id.TextViewPageHeader);
			textView.setText("photo gallery");

			CarCriteria carCriteria = appEx.getCarCriteria();
			textViewGallery.setText(carCriteria.getVehicleName());
		} else {
			// In the non-portrait layout the GalleryLayout root is a LinearLayout, not a
			// RelativeLayout, and it has no header.
			gallery = (Gallery) ((LinearLayout) this
					.findViewById(R.id.GalleryLayout)).findViewById(R.id.HubGallery);

			gallery.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			gallery.setCallbackDuringFling(false);
		}

		PhotosArrayAdapterGallery adapter = getAdapterGallery(photos);

		gallery.setAdapter(adapter);
		gallery.setHorizontalFadingEdgeEnabled(false);
		gallery.setHorizontalScrollBarEnabled(true);
		gallery.setScrollbarFadingEnabled(false);
		gallery.setUnselectedAlpha((float) 1.0);
		gallery.setSpacing(0);
		gallery.setCallbackDuringFling(false);
		// Example: launched with position 3, the first load sees -1, selects 3 and stores 3; the
		// user swipes to 5 and the listener stores 5; after a rotation lastPosition is 5, so the
		// gallery reopens at 5.
		gallery.setSelection((lastPosition == -1) ? position : lastPosition);
		if (lastPosition == -1)
			appEx.setLastGalleryIndex(position);
		// Runs on every rebuild, so a rotation tracks the current photo again. The listener is
		// attached only after setSelection, and it skips the index already stored.
		trackPageForEachPhoto((lastPosition == -1) ? position : lastPosition);

		AdHelper.SetUpAd(this, appEx, "PhotosDetail");
		
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View v,
					int position, long id) {
				ApplicationEx appEx = ApplicationEx.getInstance();
				int lastPosition = appEx.getLastGalleryIndex();
				// Tracking and the ad refresh run only when the selection differs from the stored
				// index.
				if (lastPosition != position) {// I don't want to track the page
												// for the first element and for
												// already tracked pages
					AdHelper.SetUpAd(ActivityPhotoGallery.this, appEx,
							"PhotosDetail");
					ActivityPhotoGallery.this.trackPageForEachPhoto(position);
					appEx.setLastGalleryIndex(position);
				}

			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	private void trackPageForEachPhoto(int position) {
		ApplicationEx appEx = ApplicationEx.getInstance();
		CarCriteria carCriteria = appEx.getCarCriteria(); 
		// The page name is the fixed prefix plus the index, e.g. position 2 gives
		// "PhotosDetail/2".
		carCriteria.doPageTrackingHub("PhotosDetail" + "/"+ Integer.toString(position));		
	}

	/**
	 * Returns the cached adapter once it exists, so the photos argument is only used on the first
	 * call.
	 */
	private PhotosArrayAdapterGallery getAdapterGallery(ArrayList<Photo> photos) {
		if (adapterGallery == null) {
			adapterGallery = new PhotosArrayAdapterGallery(this, photos);
		}
		return adapterGallery;
	}

	@Override
	public void onClick(View v) {
		this.finish();
		// Called right after finish so the zoom animations replace the default exit transition.
		overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
	}

}
