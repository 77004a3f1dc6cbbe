/*
 * Supplies one list row per dealer, up to the count Dealers reports for display. Each row is
 * inflated fresh and its dealer details are bound through DealerInfoView. Its Get Quote button
 * opens a DealerQuoteDialog, and its directions button hands its tagged dealer to Directions.
 * Subclasses decide only the fromHub flag passed to the dialog.
 */
package com.welrivel.mobile.views.dealer;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;

import com.welrivel.mobile.Business.Dealer;
import com.welrivel.mobile.Business.Dealers;
import com.welrivel.mobile.R;
import com.welrivel.mobile.views.map.Directions;

public abstract class DealerAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private final Dealers dealers;
	private final Activity activity;
	private final Context context;
	
	public DealerAdapter(LayoutInflater inflater, Dealers dealers, Activity activity, Context context) {
		this.inflater = inflater;
		this.dealers = dealers;
		this.activity = activity;
		this.context = context;
	}

	@Override
	public int getCount() {
		return dealers.numberOfDealersToShow();		
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than a dealer, so callers must look the dealer up in
		// Dealers.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// The recycled view argument is not reused; every call inflates a new row with no parent
		// attached.
		View retval = inflater.inflate(R.layout.carhubdealersrow, null);
		final Dealer dealer = new Dealer(dealers.get(position));
		new DealerInfoView(dealer, retval, context);

		final Button button = (Button) retval.findViewById(R.id.ButtonGetQuote);	
		// DealerQuoteDialog is itself the click listener, so the dialog's content is built only
		// when the button is clicked.
		button.setOnClickListener(new DealerQuoteDialog(activity, dealer, getFromHub()));
		
		final ImageButton buttonDirections = (ImageButton) retval.findViewById(R.id.ImageButtonDirections);
		// The tag carries the dealer to the Directions listener, which is given only the activity.
		buttonDirections.setTag(dealer);
		buttonDirections.setOnClickListener(new Directions(activity));
		
		return retval;
	}
	
	protected abstract boolean getFromHub();
	
}
