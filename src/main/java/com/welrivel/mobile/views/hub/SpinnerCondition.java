/*
 * Drives the price rows of a nearby panel from this condition spinner, finding each view by id
 * through the spinner's parent instead of holding references. updateViews puts a text watcher on
 * the Excellent row's value text. When that text changes, the progress bar is hidden, the values
 * list is shown and updatePrices runs. updatePrices reads the current spinner position and shows
 * or hides the VeryGood, Good and Fair rows, leaving Excellent visible in every case. Both methods
 * need the spinner to sit inside a parent that holds these ids; otherwise findViewById returns
 * null and the next call on it fails.
 */
package com.welrivel.mobile.views.hub;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.welrivel.mobile.R;

public class SpinnerCondition extends Spinner {

	public SpinnerCondition(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The watcher goes on the Excellent row only, so text set on the other rows does not start a
	 * refresh.
	 */
	public void updateViews(int selection) {
		View view = (View) getParent();
		RelativeLayout relativeLayoutPrices = (RelativeLayout) view
				.findViewById(R.id.RelativeLayoutPrices);
		RelativeLayout includePrices = (RelativeLayout) relativeLayoutPrices
				.findViewById(R.id.includePrices);
		final LinearLayout layoutValues = (LinearLayout) includePrices
				.findViewById(R.id.Values);
		final ProgressBar progressBarPrices = (ProgressBar) relativeLayoutPrices
				.findViewById(R.id.ProgressBarPrices);

		View viewExcellent = layoutValues.findViewById(R.id.Excellent);
		TextView textViewValue = (TextView) viewExcellent
				.findViewById(R.id.TextViewValue);
		textViewValue.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(final CharSequence s, int start,
					int before, int count) {
				// Any change to the Excellent value, including the first text set on it, swaps the
				// progress bar for the values list and then reapplies row visibility.
				progressBarPrices.setVisibility(View.GONE);
				layoutValues.setVisibility(View.VISIBLE);
				updatePrices();
			}

			public void beforeTextChanged(final CharSequence s, int start,
					int count, int after) {
			}

			public void afterTextChanged(final Editable s) {
			}

		});

	}

	public void updatePrices() {
		int selection = getSelectedItemPosition();
		View view = (View) getParent();
		RelativeLayout relativeLayoutPrices = (RelativeLayout) view
				.findViewById(R.id.RelativeLayoutPrices);
		RelativeLayout includePrices = (RelativeLayout) relativeLayoutPrices
				.findViewById(R.id.includePrices);
		final LinearLayout layoutValues = (LinearLayout) includePrices
				.findViewById(R.id.Values);

		View viewExcellent = layoutValues.findViewById(R.id.Excellent);
		viewExcellent.setVisibility(View.VISIBLE);

		// Positions 1 and 3 show all four condition rows. Any other position, such as 0 or 2,
		// hides every row but Excellent.
		if (selection == 1 || selection == 3) {
			View viewVeryGood = layoutValues.findViewById(R.id.VeryGood);
			viewVeryGood.setVisibility(View.VISIBLE);
			View viewGood = layoutValues.findViewById(R.id.Good);
			viewGood.setVisibility(View.VISIBLE);
			View viewFair = layoutValues.findViewById(R.id.Fair);
			viewFair.setVisibility(View.VISIBLE);
		} else {
			View viewVeryGood = layoutValues.findViewById(R.id.VeryGood);
			viewVeryGood.setVisibility(View.GONE);
			View viewGood = layoutValues.findViewById(R.id.Good);
			viewGood.setVisibility(View.GONE);
			View viewFair = layoutValues.findViewById(R.id.Fair);
			viewFair.setVisibility(View.GONE);
		}
	}
}
