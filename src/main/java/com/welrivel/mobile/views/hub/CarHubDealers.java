/*
 * Sets up the nearby-dealers page. The constructor checks the last good location from the
 * application. Depending on whether it has a usable zip, one of two layouts is hidden and the
 * empty-view text is chosen. The zip OK button opens the location settings screen. Dealers arrive
 * through fetched, which builds a DealerAdapterHub, makes the empty view the list's empty view and
 * hides the progress bar. clearEmptyList reverses that display.
 */
package com.welrivel.mobile.views.hub;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.welrivel.mobile.ActivityHub;
import com.welrivel.mobile.ActivityLocationSettings;
import com.welrivel.mobile.ApplicationEx;
import com.welrivel.mobile.Business.Dealers;
import com.welrivel.mobile.Business.Location;
import com.welrivel.mobile.R;
import com.welrivel.mobile.views.animation.EmptyHelper;
import com.welrivel.mobile.views.animation.ViewFlipperHelper;
import com.welrivel.mobile.views.dealer.DealerAdapterHub;

public class CarHubDealers extends CarHub implements NeedDealers {

	private ListView listView;
	private ProgressBar progress;
	private View empty;
	private LayoutInflater inflater;
	private Dealers dealers;

	ImageButton okButton;

	public CarHubDealers(ViewFlipperHelper flipper, int nextScreenPosition, final ActivityHub activityHub) {
		super(flipper, nextScreenPosition, activityHub);
		View includeHubDealersList = activityHub
				.findViewById(R.id.includeHubDealersList);
		this.inflater = activityHub.getLayoutInflater();
		listView = (ListView) includeHubDealersList
				.findViewById(R.id.ListViewDealers);
		progress = (ProgressBar) includeHubDealersList
				.findViewById(R.id.ProgressBarDealers);
		Location loc = ApplicationEx.getInstance().getLastGoodLocation();
		String locStr;
		if(loc!=null)
			locStr = loc.getZip();
		else
			locStr = "00000";
		// A null location falls back to "00000", and that zip is treated the same as no location.
		boolean hasLocation = (loc!=null && !"00000".equals(locStr));
		
		if(hasLocation)
		{
			Log.i("Kbb", "HAS LOCATION");
			LinearLayout ll = (LinearLayout) activityHub.findViewById(R.id.noLocation);
			ll.setVisibility(View.GONE);
			// With a location, the no-location layout is hidden and the empty view explains that
			// there are no dealers nearby.
			empty = EmptyHelper.initialize(includeHubDealersList, "There are no dealers in the area.", R.drawable.nocontentarrow);
		}
		else
		{
			Log.i("Kbb", "THERE IS NO LOCATION");
			RelativeLayout rl = (RelativeLayout) activityHub.findViewById(R.id.hasLocation);
			rl.setVisibility(View.GONE);
			// Without a location, the located layout is hidden and the empty view gets no text.
			empty = EmptyHelper.initialize(includeHubDealersList, "", R.drawable.nocontentarrow);
		}
		empty.setTag("dealers");
		okButton = (ImageButton) activityHub.findViewById(R.id.zipOkButton);
		okButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) {
				// Opens the location settings screen with the hub activity.
				ActivityLocationSettings.start(activityHub);
			}
		});
	}

	@Override
	protected String getPageName() {
		return "Nearby Dealers";
	}

	@Override
	protected String getPageNameForTracking() {
		return "DealerList";
	}

	public void clearEmptyList() {
		progress.setVisibility(View.VISIBLE);
		// Shows progress and hides the empty view that createAdapter attached to the list.
		listView.getEmptyView().setVisibility(View.INVISIBLE);
	}

	public void fetched(Dealers dealers) {
		Log.i("Kbb","CarHubDealers, fetched.");
		this.dealers = dealers;
		createAdapter();
	} 

	private void createAdapter() {
		listView.setAdapter(new DealerAdapterHub(this.inflater, this.dealers,
				getActivityHub(), getActivityHub()));
		// The list shows this empty view only when the adapter has no rows, and the progress bar
		// is hidden at the same time.
		listView.setEmptyView(empty);
		progress.setVisibility(View.GONE);
	}

	public ProgressBar getProgress() {
		return progress;
	}
}
