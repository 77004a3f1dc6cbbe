/*
 * Abstract base for the vehicle hub screens. onCreate calls initHubPage, which requests the
 * vehicle for the current trim and ZIP and inflates the subclass layout. It then picks portrait or
 * landscape by whether that layout has a LandscapeMode view, and builds a paged or 360 flipper to
 * match. The fetch result comes back through OnPostExecute, which stores the vehicle, fills page
 * headers and starts a background save. Because of that order, it also snapshots the application's
 * car criteria so onResume and onActivityResult can restore them. Subclasses supply the layout,
 * page count and pages.
 */
package com.welrivel.mobile;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.welrivel.mobile.Business.CarCriteria;
import com.welrivel.mobile.Business.Header;
import com.welrivel.mobile.Business.IHttpFetch;
import com.welrivel.mobile.Business.Location;
import com.welrivel.mobile.Business.LocationZipcode;
import com.welrivel.mobile.Business.Vehicle;
import com.welrivel.mobile.Business.VehicleCategory;
import com.welrivel.mobile.Http.ConnectionManager;
import com.welrivel.mobile.Http.HttpFetchHub;
import com.welrivel.mobile.Http.HttpFetchParameter;
import com.welrivel.mobile.Http.IHttpFetchCallback;
import com.welrivel.mobile.Http.ImageCache;
import com.welrivel.mobile.Http.ServerReturnedNoDataException;
import com.welrivel.mobile.RemoteConfiguration.ConfigurationSettings;
import com.welrivel.mobile.views.animation.Flipper360;
import com.welrivel.mobile.views.animation.ViewFlipperHelper;
import com.welrivel.mobile.views.hub.CarHub;
import com.welrivel.mobile.views.hub.VehicleHolder;
import com.welrivel.mobile.views.saved.SavedFileCache;

import java.io.File;
import java.util.ArrayList;

public abstract class ActivityHub extends ActivityBase implements IHttpFetchCallback
{
	protected ViewFlipperHelper flipper;
	/**
	 * Filled by OnPostExecute only after a successful fetch, so getVehicle and getVehicleHolder
	 * return whatever the holder has before then.
	 */
	VehicleHolder vehicleHolder = new VehicleHolder();
	protected ArrayList<CarHub> pages = new ArrayList<CarHub>();
	private WidgetHub widgetHub;
	/**
	 * Starts true and is set by initHubPage. Only portrait mode creates pages and sets headers.
	 */
	private boolean inPortraitMode = true;
	/**
	 * A copy taken in onCreate after initHubPage. Later edits to the application's criteria do not
	 * touch it, so resetCarCriteria can copy fields back from it.
	 */
	private CarCriteria carCriteriaAtCreate = null;
	private ValueDisclaimer valueDisclaimer = new ValueDisclaimer(this);

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// initHubPage runs before carCriteriaAtCreate is set. carCriteriaAtCreate must be set
		// before onResume, because resetCarCriteria reads it.
		initHubPage();
		// Remember a copy of the car criteria so it can be restored later
		carCriteriaAtCreate = ApplicationEx.getInstance().getCarCriteria().copy();

	}

	@Override
	protected void onDestroy()
	{
		// Remove alternating images.
		new ImageCache(this, "ImagesHub").delete();
		
		// Each subclass page gets cleanUp before the base class is destroyed.
		for (CarHub carHub : pages)
		{
			carHub.cleanUp();
		}
		
		super.onDestroy();
	}

	@Override
	protected void onResume() 
	{
		Log.i("Kbb", "onResume");
		// The animated flipper resumes only in portrait, with a flipper, when not started from the
		// widget. In every other case the ad is set up again using the flipper's current page
		// name, if both app and flipper exist.
		if (inPortraitMode && flipper != null && !widgetHub.getUseWidget())
		{
			// Resume of animated flipper is always required
			flipper.onResume();
		}
		else
		{
			ApplicationEx app = ApplicationEx.getInstance();
			if (app != null && flipper != null)
			{
				// Reset the ad with each resume.
				app.setPageName(flipper.getPageName());
				AdHelper.SetUpAd(this,  app);
			}
		}
		
		// Restore the car criteria remembered in onCreate
		resetCarCriteria();
		
		super.onResume();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);

		boolean gotLocation = false;
		Location location = ApplicationEx.getInstance().getLastGoodLocation();

		if (location == null)
		{
			// A placeholder location used here only so the log line below has a ZIP to print.
			location = new LocationZipcode();
			location.setZip("00000");
		}

		// ActivityLocationSettings sets GotLocation to true from its OK button. No intent, or a
		// false extra, leads to the criteria reset.
		if (data != null) gotLocation = data.getBooleanExtra("GotLocation", false);
		
		if (gotLocation)
		{
			Log.i("Kbb", "ActivityHub, got the location: " + location.getZip() );
		}
		else
		{
			resetCarCriteria();
		}

		// Landscape adds no pages, so there is no page to track.
		if (inPortraitMode)
		{
			// Uses the flipper's current index to pick the page, so the pages list must be in the
			// same order as the flipper's pages.
			CarHub carHubPage = pages.get(flipper.getCurrentIndex());
			carHubPage.track();
		}
	}

	/**
	 * Precondition: carCriteriaAtCreate is set and the application has criteria, otherwise this
	 * throws. Only ad category, trim, model, make and year are restored.
	 */
	private void resetCarCriteria() {
		Log.i("Kbb", "resetCarCriteria");
		CarCriteria car = ApplicationEx.getInstance().getCarCriteria();
		car.setAdCatShortName(carCriteriaAtCreate.getAdCatShortName());
		car.setAdCatName(carCriteriaAtCreate.getAdCatName());
		car.setTrim(carCriteriaAtCreate.getTrim());
		car.setModel(carCriteriaAtCreate.getModel());
		car.setMake(carCriteriaAtCreate.getMake());
		car.setYear(carCriteriaAtCreate.getYear()); 
	}



	public boolean getInPortraitMode()
	{
		return inPortraitMode;
	}
	
	protected void initHubPage()
	{
		try
		{
			widgetHub = new WidgetHub(getIntent(), this);
			String fromWidget = widgetHub.getUseWidget()  ? "YES" : "NO";
			Log.i("Kbb", "Came from widget = " + fromWidget );
			
			// The vehicle request is made before the layout is set, so OnPostExecute depends on
			// the flipper existing by the time it calls setHeaders.
			fetchVehicle();
			setContentView(getLayoutId());
			// The orientation is decided by the inflated layout, not by the device: only a
			// landscape layout holds a LandscapeMode view.
			inPortraitMode = findViewById(R.id.LandscapeMode) == null;

			if (inPortraitMode)
			{
				createFlipper();
				setFlipperAndAssociateGestureDetectorWithFlipper(flipper);
				addPages();
			}
			else
			{
				Log.i("Kbb", "Detected landscape mode");

				createFlipper360();
				setFlipperAndAssociateGestureDetectorWithFlipper(flipper);
			}

			Location location = ApplicationEx.getInstance().getLastGoodLocation();
			if (location != null )
			{
				String zip = ApplicationEx.getInstance().getLastGoodLocation().getZip();
				if (zip == null || zip.length() == 0)
				{
					// The user should have been asked for a ZIP code before reaching this page.
					Log.i("Kbb", "ZIP code invalid");
				}
			}

		}
		catch (Exception ex)
		{
			// Any failure here is shown as an alert, and the rest of setup is skipped. In that
			// case widgetHub or flipper can stay unset.
			raiseAlert(ex);
		}
	}
	
	
	protected ViewFlipperHelper createFlipper()
	{
		// One count from the subclass sizes both the flipper and its page control, so it should
		// match the pages added in addPages.
		int numberPages = getNumberPages();
		flipper = new ViewFlipperHelper(this, findViewById(R.id.flipper), true, numberPages);
		flipper.createPageControl(this, true, numberPages);
		return flipper;
	}
	

	protected ViewFlipperHelper createFlipper360()
	{
		Log.i("Kbb", "createFlipper360");
		// Landscape gets a Flipper360 and no page control.
		flipper = new Flipper360(this, findViewById(R.id.flipper), true, 10000);
		return flipper;
	}

	protected abstract int getNumberPages();	
	protected abstract int getLayoutId();

	public Vehicle getVehicle()
	{
		return vehicleHolder.getVehicle();
	}

	protected void fetchVehicle() 
	{
		CarCriteria carCriteria = ApplicationEx.getInstance().getCarCriteria();
		Location location = ApplicationEx.getInstance().getLastGoodLocation();
		// Used when there is no last good location, so the request still has a ZIP parameter.
		String zip = "00000"; 

		if (location != null)
		{
			zip = location.getZip();
		}

		if (carCriteria != null)
		{
			// The request parameters are the trim id followed by the ZIP. Passing this as the
			// callback routes the result to OnPostExecute.
			String[] parms = { Integer.toString(carCriteria.getTrim().getId()), zip };
			Log.i("Kbb", "Fetching with " + zip);
			new HttpFetchHub<Vehicle>(new HttpFetchParameter(new Vehicle(), this, this, null, parms));
		}
	}

	@Override
	public void OnPostExecute(IHttpFetch httpFetch, Exception exception) 
	{
		// On success the fetch object itself is the Vehicle. A no-data error shows a blocking
		// dialog, and any other exception is ignored here.
		if (exception == null)
		{
			Vehicle vehicle = (Vehicle)httpFetch;
			VehicleCategory.persist(vehicle);
			vehicleHolder.setVehicle(vehicle);

			setHeaders(vehicle);
			
			// Save to the recent list in the background
			saveOnThread();
		}
		else if (exception instanceof ServerReturnedNoDataException)
		{
			handleNoDataReturned();
		}
	}

	private void handleNoDataReturned()
	{
		// The dialog text comes from the remote configuration. Connections are stopped before
		// showing it, and OK ends this screen with RESULT_CANCELED.
		ConfigurationSettings settings = ApplicationEx.getInstance().getConfigurationSettings();
		String description = settings.getErrorActivityHub();

		// Stop further connections.
		ConnectionManager.getInstance().stop();

		new AlertDialog.Builder(this)
		.setMessage(description)
		.setTitle("Cannot Connect to KBB.com")
		.setCancelable(false)
		.setNeutralButton(R.string.ok, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog,int which)
			{
				setResult(RESULT_CANCELED);
				finish();
			}
		})
		.show();
	}

	private void saveOnThread()
	{
		// On its on thread save the data in the background
		SaveThread save = new SaveThread(this.getApplicationContext(), "Recent");
		save.start();
	}

	public boolean isSaved(String folder)
	{
		CarCriteria carCriteria = ApplicationEx.getInstance().getCarCriteria();
		// The file name comes from the current car criteria. The result is false when the folder
		// directory comes back null.
		String fileName = carCriteria.getSavedFilename();
		boolean saved = false;

		File dir = SavedFileCache.getDirectoryCreateIfNotExists(this.getApplicationContext(), folder);
		if (dir != null)
		{
			File file = new File(dir, fileName);
			saved = file.exists();
		}

		return saved;
	}


	/**
	 * Sets the vehicle name on every page header.
	 */
	private void setHeaders(Vehicle vehicle)
	{
		if (inPortraitMode)
		{
			// Writes the vehicle name into every page header and then into the flipper's own
			// header. It also stores the name on the car criteria.
			ArrayList<Header> headers = getFlipper().getHeaders();
			String vehicleName = vehicle.getVehicleName();
			ApplicationEx.getInstance().getCarCriteria().setVehicleName(vehicleName);
			
			for (Header header : headers)
			{
				Log.i("Kbb", "PAGE =" + header.getPageName());
				setHeader(vehicleName, header);
			}
			
			Header header = getFlipper().getHeader();
			setHeader(vehicleName, header);
		}
	}
	
	private void setHeader(String vehicleName, Header header)
	{
		header.setSelectionMade(vehicleName);
		// The criteria description is read at call time, after the vehicle name has been stored on
		// the criteria.
		header.setSelectionToMake(ApplicationEx.getInstance().getCarCriteria().getDescription());
	}
	
	public VehicleHolder getVehicleHolder()
	{
		return vehicleHolder;
	}
	

	protected abstract void addPages();
	protected abstract Class<?> getCarCriteriaType();
	
	protected void addPage(CarHub carHubPage)
	{
		pages.add(carHubPage);
	}
	
	protected int getPageCount()
	{
		return pages.size();
	}
	
	@Override
	protected String getPageNameForTracking()
	{
		// Returns null.
		return null;
	}

	public ValueDisclaimer getValueDisclaimer() {
		return valueDisclaimer;
	}

	public WidgetHub getWidgetHub() { return widgetHub; }
}
