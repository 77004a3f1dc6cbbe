/*
 * Overlays test data from a text file on external storage onto vehicle objects. For a vehicle id
 * it reads "Android/data/<package>/files/<id>.txt" under the storage root and deserializes it as a
 * Vehicle with JsonHelper. It then copies the non-null parts onto the pricing or vehicle object
 * passed in. If storage is unmounted, the file is missing or the JSON fails to parse, the input
 * object comes back unchanged.
 */
package com.welrivel.mobile.Business;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.welrivel.mobile.Json.JsonHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;

public class NotificationTester {

	/**
	 * Static and shared by all calls. It holds the latest caller's context and is read by
	 * getFolderName.
	 */
	private static Context context = null;
	
	private static final String extension = "txt";
	
	// Storage stuff here
	private static boolean mExternalStorageAvailable = false;
	
	private static String sdcardPathPrepend = "Android/data/";
	private static String sdcardPathAppend = "/files/";

	/**
	 * Returns the same object it was given, changed in place. Only the sections the test file
	 * supplies are replaced.
	 */
	public  static VehiclePricing tweakVehiclePrice(Context arg, int vehicleId, VehiclePricing vehiclePricing) {
		
		context = arg;
		Vehicle vehicle  = getTestData(arg, vehicleId);
		if (vehicle != null) {
			Log.i("Kbb", "merging the test data");
			if (vehicle.getPrivateParty() != null) {
				Log.i("Kbb", "found Private Party test data");
				vehiclePricing.setPrivateParty(vehicle.getPrivateParty());
			}
			if (vehicle.getTradeIn() != null) {
				Log.i("Kbb", "found Trade-In test data");
				vehiclePricing.setTradeIn(vehicle.getTradeIn());
			}
			if (vehicle.getMsrp() != null) {
				Log.i("Kbb", "found MSRP test data");
				vehiclePricing.setMsrp(vehicle.getMsrp());
			}
			if (vehicle.getCpo() != null) {
				Log.i("Kbb", "found CPO test data");
				vehiclePricing.setCpo(vehicle.getCpo());
			}
		}
		return vehiclePricing;		
	}
	
	public  static Vehicle tweakVehicle(Context arg, int vehicleId, Vehicle vehicle) {
		Vehicle newVehicle;
		Log.i("Kbb", "in tweakVehicle");
		newVehicle  = getTestData(arg, vehicleId);
		if (newVehicle != null) {
			// Only photos and review are taken from the test data.
			if (newVehicle.getPhotos() != null) {
				vehicle.setPhotos(newVehicle.getPhotos());
			}		
			if (newVehicle.getReview() != null) {
				vehicle.setReview(newVehicle.getReview());
			}			
		}			
		return vehicle;
	}
	
	private static Vehicle getTestData(Context arg, int vehicleId) {
		Vehicle vehicle  = null;
		// Must be set before loadTestFile, because getFolderName reads it to build the path.
		context = arg;
		String json = loadTestFile(vehicleId);
		if (json != null) {
			Log.i("Kbb", "read test data");
			try {
				vehicle = JsonHelper.deserialize(json,  Vehicle.class);
			} catch (Exception e) {
				e.printStackTrace();
			}			
		}
		return vehicle;		
	}
	
	private static String loadTestFile(int vehicleId) {

		String json = null;
				
		if (isExternalStorageAvailable()) {
			String fileNamePrepend = getFolderName();
			// Package "p" and id 42 give "Android/data/p/files/42.txt". With no context the folder
			// is empty and the name is just "42.txt".
			String fileName = String.format(Locale.getDefault(), "%s%d.%s", fileNamePrepend, vehicleId, extension);
		    File sdcard = Environment.getExternalStorageDirectory();
		    Log.i("Kbb", "test file name is " + fileName);
		    try {

		    	//get the text file
		    	File file = new File(sdcard, fileName);
		    	FileInputStream fileIS = new FileInputStream(file);		    	
		    	BufferedReader buf = new BufferedReader(new InputStreamReader(fileIS));
		    	
		    	String readString = new String();
		    	StringBuilder sb = new StringBuilder();
		    	// readLine drops line breaks, so the lines are joined with nothing between them.
		    	while((readString = buf.readLine())!= null){
		    		sb.append(readString);
		    	}
	    	      	    	
		    	json = sb.toString();
		    	
		    	if(buf!=null) 
		    		buf.close();
		    		
		    } catch(FileNotFoundException fne){
		    	// A missing file is only logged, and json stays null.
		    	Log.i("Kbb", "Test file" + fileName + ", not found");
		    } catch(IOException e){
		    	e.printStackTrace();
		    }
			
		}		
		return json;
	}
	
	private static String getFolderName() {
		// Without a context the prefix is empty, so the file is looked for at the storage root.
		return context == null ? "" : new StringBuilder(sdcardPathPrepend).append(context.getPackageName()).append(sdcardPathAppend).toString();
	}
	

	private static void updateExternalStorageState() {
	    String state = Environment.getExternalStorageState();
	    // A read-only mount also counts as available, since the file is only read.
	    if (Environment.MEDIA_MOUNTED.equals(state)) {
	        mExternalStorageAvailable  = true;
	     } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
	         // We can only read the media
	    	 mExternalStorageAvailable  = true;
	     } else {
	         // Something else is wrong. It may be one of many other states, but all we need
	         //  to know is we can neither read nor write
	    	 mExternalStorageAvailable  = false;
	     }
		}
	private static boolean isExternalStorageAvailable() {
		// The storage state is checked again on every call, not cached between calls.
		updateExternalStorageState();
		return mExternalStorageAvailable ;
	}
	
}
