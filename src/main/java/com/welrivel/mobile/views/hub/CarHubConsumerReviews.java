/*
 * Shows consumer reviews for the vehicle's generation. vehicleFetched starts a ConsumerReviews
 * request keyed by generation id, with this object as the callback. OnPostExecute either fills an
 * expandable list under a header with the review count and average rating, or hides the layout and
 * adds a no-reviews message. A failed request leads to the same message as an empty result.
 */
package com.welrivel.mobile.views.hub;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrivel.mobile.ActivityHub;
import com.welrivel.mobile.Business.ConsumerReviews;
import com.welrivel.mobile.Business.IHttpFetch;
import com.welrivel.mobile.Business.Vehicle;
import com.welrivel.mobile.Http.HttpFetchHub;
import com.welrivel.mobile.Http.HttpFetchParameter;
import com.welrivel.mobile.Http.IHttpFetchCallback;
import com.welrivel.mobile.R;
import com.welrivel.mobile.views.animation.EmptyHelper;
import com.welrivel.mobile.views.animation.ViewFlipperHelper;

public class CarHubConsumerReviews extends CarHub implements IHttpFetchCallback {

	private ConsumerReviews consumerReviews = null;
	private ConsumerReviewAdapter adapter = null;
	private TextView overallRating;
	private TextView totalReviews;
	private ActivityHub activityHub;

	protected View parentView;
	protected RelativeLayout layout;
	protected View empty;
	protected ViewGroup layoutParent;
	protected ListView listView;
	protected ProgressBar progressBar;

	public CarHubConsumerReviews(ViewFlipperHelper flipper, int nextScreenPosition,
			ActivityHub activityHub) {
		super(flipper, nextScreenPosition, activityHub);
		this.activityHub = activityHub; 
		progressBar = (ProgressBar) activityHub.findViewById(R.id.ProgressBarConsumerReview);				
		// The empty view is built with the text from getEmptyText, here "reviews".
		empty = EmptyHelper.initialize(activityHub, getEmptyText(),
				R.drawable.novideoresults);
	}

	@Override
	protected String getPageName() {
		return "Consumer Reviews";
	}

	@Override
	protected String getPageNameForTracking() {
		return "ConsumerReview";
	}

	@Override
	protected String getEmptyText() {
		return "reviews";
	}

	@Override
	protected void vehicleFetched(View parent, Vehicle vehicle) 
	{
		// The generation id is the only request parameter.
		String[] params = { Integer.toString(vehicle.getGenerationId()) };
		new HttpFetchHub<ConsumerReviews>(new HttpFetchParameter<ConsumerReviews>(
				new ConsumerReviews(), this, getActivityHub(), null, params));
	}

	@Override
	public void OnPostExecute(IHttpFetch job, Exception e) {

		if (e == null) {

			if (job instanceof ConsumerReviews) {
				consumerReviews = (ConsumerReviews) job;
				View includeHubConsumerReview = activityHub.findViewById(R.id.includeHubConsumerReview);
				View header = getActivityHub().getLayoutInflater().inflate(R.layout.consumerreviewheader, null);

				layout = (RelativeLayout) includeHubConsumerReview.findViewById(R.id.CarHubConsumerReview);
				layoutParent = (ViewGroup)layout.getParent();
				
				// A null job, a null review list or an empty list all count as having no rows.
				boolean hasRows = consumerReviews!=null && 
								  consumerReviews.getReviews()!=null && 
								  consumerReviews.getReviews().size()>0;
				if(hasRows)
				{
					ExpandableListView listView = (ExpandableListView) includeHubConsumerReview.findViewById(R.id.ExpandableListViewConsumerReview);
					// The header is added with isSelectable false, so taps on it do not act as
					// item clicks.
					listView.addHeaderView(header, null, false);
					// Passing null removes the default expand and collapse indicator from the
					// groups.
					listView.setGroupIndicator(null);
					adapter = new ConsumerReviewAdapter(getActivityHub().getLayoutInflater());
					listView.setAdapter(adapter);
				
					overallRating = (TextView) includeHubConsumerReview.findViewById(R.id.OverallRating);
					totalReviews = (TextView) includeHubConsumerReview.findViewById(R.id.TotalReviews);
					adapter.setConsumerReviews(consumerReviews);
					int total = consumerReviews.getTotalReviewCount();
					// The plural "s" is added only above one: a total of 1 gives "1 Review" and 3
					// gives "3 Reviews".
					totalReviews.setText(String.format("%d Review%s", total, total>1?"s":""));
					// Shows one decimal place, so an average of 4.36 is shown as "4.4".
					overallRating.setText(String.format("%3.1f",consumerReviews.getAverageOverallRating()));
					Log.i("Kbb", "Found " + total + " reviews");
					EmptyHelper.showViewOrEmptyRemoveProgress(hasRows, progressBar, layout, empty);
				}
				else
				{
					// With no rows, the whole review layout is hidden and the message is added to
					// its parent in its place.
					layout.setVisibility(View.GONE);
					EmptyHelper.addEmptyViewToParent(activityHub, layoutParent, "There are no consumer reviews for this vehicle.");
				}
			}

		} else {
			// A failure hides the list with its progress bar and shows the empty message, as when
			// there are no reviews.
			Log.i("Kbb",
					"HttpFetch for CarHubConsumerReviews was not successful "
							+ e.getMessage());
			// The layout is looked up from the activity here, because on this path the success
			// branch never set it.
			layout = (RelativeLayout) activityHub.findViewById(R.id.CarHubConsumerReview);
			layout.setVisibility(View.GONE);
			EmptyHelper.addEmptyViewToParent(activityHub, (ViewGroup) layout.getParent(), "There are no consumer reviews for this vehicle.");
		}
	}
}
