/*
 * Dealer list adapter whose Get Quote dialogs open with fromHub true, so they hide the model and
 * year pickers and keep the current vehicle name.
 */
package com.welrivel.mobile.views.dealer;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;

import com.welrivel.mobile.Business.Dealers;

public class DealerAdapterHub extends DealerAdapter {

	public DealerAdapterHub(LayoutInflater inflater, Dealers dealers,
			Activity activity, Context context) {
		super(inflater, dealers, activity, context);
	}

	@Override
	protected boolean getFromHub() {
		return true;
	}

}
