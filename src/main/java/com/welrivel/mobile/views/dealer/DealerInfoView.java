/*
 * Shows one dealer's name, address, phone and web address in a row or dialog section and records
 * taps on them. A BindingManager links the four annotated TextViews to the Dealer's properties,
 * and the constructor then underlines the address and attaches click listeners. Tapping the
 * address opens a map and logs the tap, while phone and web taps only log to DealerAnalytics.
 */
package com.welrivel.mobile.views.dealer;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.welrivel.mobile.Business.Dealer;
import com.welrivel.mobile.DataBinding.BindingAttribute;
import com.welrivel.mobile.DataBinding.BindingManager;
import com.welrivel.mobile.R;
import com.welrivel.mobile.analytics.DealerAnalytics;
import com.welrivel.mobile.views.map.NavigationHelper;

public class DealerInfoView {

	public DealerInfoView(final Dealer dealer, View dealersRow, final Context context) {
		new BindingManager(dealersRow, this, dealer);
		
		// The annotated fields are first read here, after the BindingManager call, so that call
		// has to come first.
		textViewDealerAddress.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
		textViewDealerAddress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				NavigationHelper.startMap(context, dealer);
				DealerAnalytics.trackAddress(dealer);
			}
		});
		
		// This handler only records analytics; it starts no dialer.
		textViewDealerPhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DealerAnalytics.trackCall(dealer);
	    	}
		});
		
		textViewDealerWebAddress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DealerAnalytics.trackWebAddress(dealer);
	    	}
		});
	}

	@BindingAttribute(propertyName="Name", resourceId=R.id.TextViewDealerName)
	TextView textViewDealerName;
	
	@BindingAttribute(propertyName="FullAddress", resourceId=R.id.TextViewDealerAddress, readOnly=true)
	TextView textViewDealerAddress;
	
	@BindingAttribute(propertyName="PhoneFormatted", resourceId=R.id.TextViewDealerPhone)
	TextView textViewDealerPhone;
	
	@BindingAttribute(propertyName="UrlStripHttp", resourceId=R.id.TextViewDealerWebAddress, readOnly=true)
	TextView textViewDealerWebAddress;
}
