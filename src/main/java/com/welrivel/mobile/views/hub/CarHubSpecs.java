/*
 * Lists key specifications of the first fetched vehicle as label and value rows. The fetch starts
 * in the constructor, and OnPostExecute binds the result on success. Before binding, separate city
 * and highway EPA figures are merged into one Gas Mileage entry. That entry is shown first,
 * followed by the remaining keys in keySpecs order.
 */
package com.welrivel.mobile.views.hub;

import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrivel.mobile.ActivityHelper;
import com.welrivel.mobile.ActivityHub;
import com.welrivel.mobile.Business.IHttpFetch;
import com.welrivel.mobile.Business.VehicleSpecification;
import com.welrivel.mobile.Business.Vehicles;
import com.welrivel.mobile.DataBinding.BindingManager;
import com.welrivel.mobile.Http.IHttpFetchCallback;
import com.welrivel.mobile.R;
import com.welrivel.mobile.views.animation.ViewFlipperHelper;

import java.util.HashMap;

public class CarHubSpecs extends CarHubReviewAndSpecs implements IHttpFetchCallback
{
	/**
	 * Sets both which specs are requested and the order their rows appear; EPA City and EPA Hwy
	 * never get rows of their own because the merge removes them.
	 */
	final String[] keySpecs = new String[] { "EPA City", "EPA Hwy", "Engine", "Transmission", "Drivetrain", "Max Seating Capacity", "Doors", "EPA Class", "Body Style" };
	
	public CarHubSpecs(ViewFlipperHelper flipper, int myIndex, ActivityHub activityHub) 
	{
		super(flipper, myIndex, activityHub, R.id.LinearLayoutSpecs);
	
		// go to web and get the vehicle
		fetchSpecs();
	}

	protected void bind(Vehicles vehicles)
	{
		// bind data to the xml view
		HashMap<String, String> specs = getKeySpecs(vehicles);
		BindingManager bindingManager = new BindingManager();
		
		// show composite mileage first
		bindGasMileage(specs, bindingManager);

		// show rest of values
		for (String item : keySpecs)
		{
			try 
			{
				// Keys with no value are skipped rather than shown blank.
				String spec = specs.get(item);
				if (spec != null)
					bind(bindingManager, item, spec);
			} catch (Exception e) {
				ActivityHelper.raiseAlert(getActivityHub(), e);
			}			
		}
		// Passes false even when no rows were added, so an empty vehicle list leaves the content
		// view up with no rows.
		showViewOrEmptyRemoveProgress(getLayoutParent(), false);
	}
	
	private void bindGasMileage(HashMap<String, String> specs, BindingManager bindingManager)
	{
		// special routine to do composite mileage
		try 
		{
			String spec = specs.get("Gas Mileage");
			if (spec != null)
				bind(bindingManager, "Gas Mileage", spec);
		} catch (Exception e) {
			ActivityHelper.raiseAlert(getActivityHub(), e);
		}			
	}
	
	private HashMap<String, String> getKeySpecs(Vehicles vehicles)
	{
		HashMap<String, String> specs;
	
		// Only the first vehicle is read; an empty result yields an empty map rather than null, so
		// the later lookups still work.
		if (vehicles.size() > 0)
		{
			VehicleSpecification vehicle = vehicles.get(0);
			specs = vehicle.getSpecs().getSpecs(keySpecs);
			
			// some data gets combined
			modifiyCompositeGasMileage(specs);
		}
		else
		{
			Log.i("Kbb", "No vehicles were fetched");
			specs = new HashMap<String, String>();
		}
		
		return specs;
	}
	
	private void modifiyCompositeGasMileage(HashMap<String, String> specs)
	{
		String composite = "";		
		
		// if city exists then we have mileage
		String city = specs.get("EPA City");
		if (city != null)
		{
			specs.remove("EPA City");
			// For city 22 and highway 30 the entry becomes 22 City / 30 Hwy; with only highway it
			// is 30 Hwy, and with neither no Gas Mileage entry is added.
			composite += city + " City";
		}
		String hwy = specs.get("EPA Hwy");
		if (hwy != null)
		{
			specs.remove("EPA Hwy");
			if (city != null)
				composite += " / ";
			composite += hwy + " Hwy";
		}
		if (composite.length() > 0)
			specs.put("Gas Mileage", composite);
	}
	
	private void fetchSpecs()
	{
		Vehicles vehicles = new Vehicles();
		
		// go fetch vehicle
		fetch(vehicles);
	}
	
	private void bind(BindingManager bindingManager, String item, String value) throws Exception
	{
		// Label and value are set directly on the text views of the inflated row.
		LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.carhubreviewrow, null);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView textViewType = (TextView) layout.findViewById(R.id.TextViewSpecAndReviewType);
		textViewType.setText(item);

		TextView textViewReview = (TextView) layout.findViewById(R.id.TextViewSpecAndReview);
		textViewReview.setText(value);
		getLayout().addView(layout);
	}
	
	@Override
	protected String getPageName()
	{
		return "Specs";
	}
	
	@Override
	protected String getPageNameForTracking()
	{
		return "Specs";
	}

	@Override
	public void OnPostExecute(IHttpFetch httpFetch, Exception exception) 
	{
		if (exception == null)
		{
			Vehicles vehicles = (Vehicles) httpFetch;		
			bind(vehicles);
		}
		else
		{
			Log.i("Kbb", "HttpFetch for CarHubSpecs was not successful " + exception.getMessage());			
			// A failed fetch replaces the progress view with the empty message.
			showViewOrEmptyRemoveProgress(getLayoutParent(), true);
		}
	}
}
