/*
 * Dealer list adapter whose Get Quote dialogs open with fromHub false, so they show the make's
 * name as the vehicle name and fill model and year pickers.
 */
package com.welrivel.mobile.views.dealer;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;

import com.welrivel.mobile.Business.Dealers;

public class DealerAdapterList extends DealerAdapter {

	public DealerAdapterList(LayoutInflater inflater, Dealers dealers,
			Activity activity, Context context) {
		super(inflater, dealers, activity, context);
	}

	@Override
	protected boolean getFromHub() {
		return false;
	}

}
