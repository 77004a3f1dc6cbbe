/*
 * Shows a dealer's name and full address in an untitled dialog that closes on an outside touch.
 * Its map button opens a DealerMapDialogMore action sheet on top and passes this dialog as the
 * parent, so cancelling the sheet closes both.
 */
package com.welrivel.mobile.views.map;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welrivel.mobile.Business.Dealer;
import com.welrivel.mobile.R;

public class DealerMapDialog extends Dialog
{
	public DealerMapDialog( final Context context, final Dealer dealer )
	{
		super(context, R.style.NoTitleDialog);
		setContentView(R.layout.dealermapdialog);

		setCanceledOnTouchOutside(true);

		TextView name = (TextView) findViewById(R.id.TextViewDealerName);
		name.setText(dealer.getName());
		TextView address = (TextView) findViewById(R.id.TextViewDealerAddress);
		address.setText(dealer.getFullAddress());
		
		ImageButton imageButtonMap = (ImageButton) findViewById(R.id.ImageButtonDealerMap);
		imageButtonMap.setOnClickListener( new View.OnClickListener()
		{
			public void onClick( View v )
			{
				// A new action sheet is built on every tap.
				new DealerMapDialogMore(context, dealer, DealerMapDialog.this).show();
			}
		} );
	}
}
