/*
 * Shows the new-vehicle price page, whose header button offers dealer quotes only once dealers are
 * known. setupButton hides the button's layout. fetched stores the dealers and, when there is at
 * least one, shows and wires the button. A click lists the dealer names in a dialog, and picking
 * one opens a quote dialog. update dismisses that list dialog when the page is left.
 */
package com.welrivel.mobile.views.hub;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.welrivel.mobile.ActivityHub;
import com.welrivel.mobile.Business.Dealers;
import com.welrivel.mobile.Business.Vehicle;
import com.welrivel.mobile.R;
import com.welrivel.mobile.views.animation.ViewFlipperHelper;
import com.welrivel.mobile.views.dealer.DealerQuoteDialog;

import java.util.Observable;

public class CarHubValueNew extends CarHubValue implements NeedDealers, View.OnClickListener
{
	private Dealers dealers;
	private AlertDialog alert;
	
	public CarHubValueNew(ViewFlipperHelper viewFlipperHelper, int flipperIdx, ActivityHub activityHub)
	{
		super(viewFlipperHelper, flipperIdx, activityHub);
		
		Log.i("Kbb", "flipperIndex = " + Integer.toString(flipperIdx));
	}

	@Override
	protected void vehicleFetched(View view, Vehicle vehicle)
	{
		super.vehicleFetched(view, vehicle);
	}

	@Override
	protected String getPageName()
	{
		Log.i("Kbb", "### CarHubValueNew:getPageName ###");
		return "Prices";
	}

	@Override
	protected String getPageNameForTracking()
	{
		Log.i("Kbb", "### CarHubValueNew:getPageNameForTracking ###");
		return "Prices";
	}

	/**
	 * Hides the button's parent layout until fetched() shows it with known dealers.
	 */
	@Override
	protected void setupButton()
	{
		((RelativeLayout)button.getParent()).setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v)
	{
		// Disabled while the dialog is built, to block repeat taps. It is enabled again only when
		// dealers is non-null, so a click after fetched stored null leaves it disabled.
		button.setEnabled(false);
		showDealerForGetQuote();
	}

	private void showDealerForGetQuote()
	{
		if (dealers != null)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivityHub())
			.setTitle("Select a dealer")
			.setItems(dealers.getNames(), new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int item)
				{
					// item is the position in getNames and is used as the index into dealers. The
					// quote dialog is built and initialised even when it is then not shown because
					// the page changed.
					DealerQuoteDialog dealerQuoteDialog = new DealerQuoteDialog(getActivityHub(), dealers.get(item), true);
					dealerQuoteDialog.init();

					if (onThisPage())
					{
						dealerQuoteDialog.show();
					}
				}
			});
			alert = builder.create();
			
			if (onThisPage())
			{
				alert.show();
			}
			
			button.setEnabled(true);
		}
	}

	@Override
	public void fetched(Dealers dealers)
	{
		this.dealers = dealers;
		
		if (dealers != null && dealers.size() > 0)
		{
			((RelativeLayout)button.getParent()).setVisibility(View.VISIBLE);
			button.setText(R.string.GetQuoteCaps);
			button.setEnabled(true);
			// The page itself is the click listener, so a tap goes through onClick to
			// showDealerForGetQuote.
			button.setOnClickListener(this);			
		}
		else
		{
			button.setVisibility(View.GONE);
		}
	}

	@Override
	protected ValueAdapter createAdapter()
	{
		return new ValueAdapterNew(getActivityHub().getLayoutInflater()); 
	}

	@Override
	public void update(Observable arg0, Object arg1)
	{
		super.update(arg0, arg1);

		if (!onThisPage() && alert != null)
		{
			alert.dismiss();
		}
	}
}
