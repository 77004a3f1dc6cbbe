/*
 * Builds a value page as an expandable list framed by a header with an action button and a footer
 * with a disclaimer button, leaving the button setup and the adapter to subclasses. The
 * constructor calls setupButton and then createAdapter. Once a vehicle arrives, the list is filled
 * after a short pause, and the disclaimer button is then turned on.
 */
package com.welrivel.mobile.views.hub;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.welrivel.mobile.ActivityHub;
import com.welrivel.mobile.Business.Vehicle;
import com.welrivel.mobile.Http.IHttpFetchCallback;
import com.welrivel.mobile.R;
import com.welrivel.mobile.views.animation.ViewFlipperHelper;

import java.beans.PropertyChangeListener;
import java.util.Observable;

public abstract class CarHubValue extends CarHub implements IHttpFetchCallback, PropertyChangeListener
{
	protected Button button;

	protected ValueAdapter adapter;

	public CarHubValue(ViewFlipperHelper viewFlipperHelper, int flipperIdx, ActivityHub activityHub)
	{
		super(viewFlipperHelper, flipperIdx, activityHub);
		
		Log.i("Kbb", "+++++ in CarHubValue +++++");

		View rel = activityHub.findViewById(R.id.includeHubValue);
		
		View header = getActivityHub().getLayoutInflater().inflate(R.layout.carhubvalueheader, null);
		View disclaimer = getActivityHub().getLayoutInflater().inflate(R.layout.carhubvaluedisclaimer, null);
		
		button = (Button)header.findViewById(R.id.ButtonValue);
		
		// Called from this constructor, so it runs before any subclass constructor body and before
		// subclass field initializers have run.
		setupButton();

		buttonDisclaimer = (ButtonDisclaimer)disclaimer.findViewById(R.id.DisclaimerButton);
		// Kept off until the vehicle data is bound in delayShowingVehicle.
		buttonDisclaimer.setEnabled(false);
		buttonDisclaimer.setupDisclaimer(activityHub);

		ExpandableListView listView = (ExpandableListView)rel.findViewById(R.id.ExpandableListViewValues);
		
		// Header and footer are added before setAdapter, which older ListView versions require;
		// the false argument makes them unselectable.
		listView.addHeaderView(header, null, false);
		listView.addFooterView(disclaimer, null, false);
		
		listView.setGroupIndicator(null);

		adapter = createAdapter();
		listView.setAdapter(adapter);

		Log.i("Kbb", "+++++ leaving CarHubValue +++++");
	}
	
	protected abstract void setupButton();
	
	abstract protected ValueAdapter createAdapter();
	
	@Override
	protected void vehicleFetched(View view, Vehicle vehicle)
	{
		delayShowingVehicle(view, vehicle);
	}

	private void delayShowingVehicle(View view, final Vehicle vehicle)
	{
		// A Handler made with no Looper posts to the calling thread's Looper, so the runnable runs
		// on that same thread 1500 ms later.
		Handler handler = new Handler(); 
		
		Runnable runnable = new Runnable()
		{
			@Override
			public void run()
			{
				bindingComplete();
				
				adapter.setVehicle(vehicle);

				buttonDisclaimer.setEnabled(true);
			}
		};
		handler.postDelayed(runnable, 1500);
	}
	
	public void cleanUp()
	{
		super.cleanUp();
	}

	@Override
	public void update(Observable arg0, Object arg1)
	{
		super.update(arg0, arg1);
	}
}
