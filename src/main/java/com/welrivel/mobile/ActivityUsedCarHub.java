/*
 * Configures the shared hub for used cars by supplying the criteria class, layout, page count and
 * pages. The pages are overview, value, specs, photos, review and consumer reviews, plus a
 * configurator that is tied to the value page's mileage button and starts hidden. Creation shows
 * page 0. On pause, a vehicle saved in Favorites triggers a background save thread before the base
 * pause runs.
 */
package com.welrivel.mobile;

import android.content.Context;
import android.os.Bundle;

import com.welrivel.mobile.Business.UsedCarCriteria;
import com.welrivel.mobile.views.animation.ViewFlipperHelper;
import com.welrivel.mobile.views.hub.CarHubConfigurator;
import com.welrivel.mobile.views.hub.CarHubConsumerReviews;
import com.welrivel.mobile.views.hub.CarHubKbbReview;
import com.welrivel.mobile.views.hub.CarHubOverview;
import com.welrivel.mobile.views.hub.CarHubPhotos;
import com.welrivel.mobile.views.hub.CarHubSpecs;
import com.welrivel.mobile.views.hub.CarHubValueUsed;

public class ActivityUsedCarHub extends ActivityHub {
	
	@Override
	protected Class<?> getCarCriteriaType() {
		return UsedCarCriteria.class;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The inherited flipper field may be null, so the first page is selected only when it
		// exists.
		if (flipper != null)
			flipper.setPageByNumber(0);
	}

	@Override
	protected int getNumberPages() {
		// This must match the six paged pages added in addPages. The configurator takes index 6 but
		// is created hidden.
		return 6;
	}
	
	@Override
	protected void addPages() {
		// Each addPage call takes the next index, giving 0 to 5 for the paged views and 6 for the
		// configurator.
		int pageNumber = 0;
		ViewFlipperHelper flipper = getFlipper();
		addPage(new CarHubOverview(flipper, pageNumber++, this));
		
		CarHubValueUsed valuePage = new CarHubValueUsed(flipper, pageNumber++, this);
		addPage(valuePage);
		
		addPage(new CarHubSpecs(flipper, pageNumber++, this));
		addPage(new CarHubPhotos(flipper, pageNumber++, this));
		addPage(new CarHubKbbReview(flipper, pageNumber++, this));
		addPage(new CarHubConsumerReviews(flipper, pageNumber++, this));
		// The configurator is linked to the value page's enter-mileage button and starts hidden; as a
		// page it is cleaned up with the others.
		CarHubConfigurator configurator = new CarHubConfigurator(flipper, pageNumber++, this,
				valuePage.getEnterMileageButton());
		configurator.showPage(false);
		addPage(configurator);
	}	
	
	@Override
	protected int getLayoutId(){
		return R.layout.carhubflipperused;
	}
	
	@Override
	protected void onPause() {
		try {
			if (isSaved("Favorites")) {
				Context context = getApplicationContext();
				// Saving on a separate thread keeps onPause from blocking. Any exception is
				// printed, and the pause still completes.
				Thread favoritesThread = new SaveThread(context,
						"Favorites");
				favoritesThread.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onPause();
	}
}
