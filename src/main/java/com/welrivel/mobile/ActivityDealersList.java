package com.welrivel.mobile;

import android.os.Bundle;

import com.welrivel.mobile.Business.Dealers;
import com.welrivel.mobile.views.dealer.DealerAdapterList;

/**
 * The List tab of the dealer results: a row for each dealer shown, with directions and Get Quote.
 */
public class ActivityDealersList extends ListActivityEx {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dealerslist);

		// Null after an alert when the dealers did not come with the intent.
		Dealers dealers = ActivityHelper.getDealersFromIntent(this);
		if (dealers != null) {
			setListAdapter(new DealerAdapterList(getLayoutInflater(), dealers, this, this));
		}
	}
}
