/*
 * Stores per-widget settings for a home-screen widget in one private "WidgetPrefs" store, keeping
 * each widget's values apart by adding the widget id to every key. Most getters and setters read
 * or write a single key, and each setter commits right away. Vehicle and pricing objects are
 * stored as JSON text and rebuilt on read, and getPrice and getMyPrice combine the rebuilt pricing
 * with the stored condition. calculateMileage works out current mileage from the stored starting
 * mileage, monthly miles and date added, and deletePrefs removes the widget's file and every
 * listed key.
 */
package com.welrivel.mobile;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Log;

import com.welrivel.mobile.Business.Vehicle;
import com.welrivel.mobile.Business.VehiclePricing;
import com.welrivel.mobile.Json.JsonHelper;

import java.io.File;

import org.joda.time.DateTime;
import org.joda.time.Days;

public class SharedPreferencesWidget {

	/**
	 * Key prefixes: each is followed by the widget id to form the real key.
	 */
	public final static String PREFS_VEHICLE_ID="Id:";
	public final static String PREFS_VEHICLE_NAME="Name:";
	public final static String PREFS_MILEAGE="Mileage:";
	public final static String PREFS_CONDITION="Condition:";
	public final static String PREFS_FILE="File:";
	/**
	 * Name of the preferences file itself, not a key prefix, which is why it is left out of PREFS.
	 */
	public final static String PREFS_NAME="WidgetPrefs";
	public final static String PREFS_SELECTION_HISTORY="History:";
	public final static String PREFS_TYPEOFPRICE="Type:";
	public final static String PREFS_MSRP="Msrp:";
	public final static String PREFS_MILESDRIVEN="MilesDriven:";
	public final static String PREFS_PP="Pp:";
	public final static String PREFS_CPO="Cpo:";
	public final static String PREFS_VEHICLE="Vehicle:";
	public final static String PREFS_VEHICLE_PRICING="VehiclePricing:";
	public final static String PREFS_TRADEIN="TradeIn:";
	public final static String PREFS_DATEADDED="Date:";
	public final static String PREFS_NOTIFICATION_COUNT="NotificationCount:";
	private final static String PREFS_MILEAGE_SHOWN="MileageShown:";

	/**
	 * Every key prefix declared above except PREFS_NAME. deletePrefs walks this list, so a new
	 * prefix must be added here or its value outlives the widget.
	 */
	public final static String[] PREFS={
		PREFS_VEHICLE_ID,
		PREFS_VEHICLE_NAME,
		PREFS_MILEAGE,
		PREFS_MILESDRIVEN,
		PREFS_CONDITION,
		PREFS_SELECTION_HISTORY,
		PREFS_TYPEOFPRICE,
		PREFS_MSRP,
		PREFS_CPO,
		PREFS_PP,
		PREFS_TRADEIN,
		PREFS_VEHICLE_PRICING,
		PREFS_DATEADDED,
		PREFS_MILEAGE_SHOWN,
		PREFS_NOTIFICATION_COUNT,
		PREFS_FILE,
		PREFS_VEHICLE
		};
	
	/**
	 * The widget whose keys this instance reads and writes; it is fixed for the object's life.
	 */
	private final int appWidgetId;
	private SharedPreferences prefs;
	private final Context context;

	public SharedPreferencesWidget(Context context,int appWidgetId) {
		this.context=context;
		this.appWidgetId=appWidgetId;
		this.prefs=context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public String getCondition() {
		// Falls back to VehiclePricing.VERYGOOD when no condition has been saved.
		return prefs.getString(getKey(appWidgetId, PREFS_CONDITION), VehiclePricing.VERYGOOD);
	}

	/**
	 * Builds the key as prefix then id, e.g. PREFS_MILEAGE with id 42 gives "Mileage:42". The
	 * private put helpers build the same form inline, so the two must stay in step.
	 */
	private String getKey(int appWidgetId,String pref) {
		final StringBuilder sb=new StringBuilder();
		sb.append(pref).append(Integer.toString(appWidgetId));
		return sb.toString();
	}

	public String getVehicleName() {
		return prefs.getString(getKey(appWidgetId, PREFS_VEHICLE_NAME), "");
	}

	public String getFile() {
		// Null when no path was saved; deleteWidgetFile treats null and empty the same way.
		return prefs.getString(getKey(appWidgetId, PREFS_FILE), null);
	}

	public int getMileage() {
		return prefs.getInt(getKey(appWidgetId, PREFS_MILEAGE), 0);
	}

	public int getNotificationCount() {
		return prefs.getInt(getKey(appWidgetId, PREFS_NOTIFICATION_COUNT), 0);
	}
	
	public String getMileageShown() {
		return prefs.getString(getKey(appWidgetId, PREFS_MILEAGE_SHOWN), "");
	}
	
	public int getMilesDriven() {
		return prefs.getInt(getKey(appWidgetId, PREFS_MILESDRIVEN), 0);
	}

	public String getSelectionHistory() {
		return prefs.getString(getKey(appWidgetId, PREFS_SELECTION_HISTORY), "");
	}
	
	public DateTime getDateAdded(){
		// With no stored date the current time is used, so calculateMileage then sees zero days
		// and returns the starting mileage.
		long l=prefs.getLong(getKey(appWidgetId, PREFS_DATEADDED),new DateTime().getMillis());
		DateTime d=new DateTime(l);
		return d;
	}

	public int getTypeOfPrice() {
		return prefs.getInt(getKey(appWidgetId, PREFS_TYPEOFPRICE), VehiclePricing.TYPE_MSRP);
	}

	public int getVehicleId() {
		// -1 means no vehicle id has been stored.
		return prefs.getInt(getKey(appWidgetId, PREFS_VEHICLE_ID), -1);
	}

	public String getTypeOfPriceString() {
		// The stored type is used directly as an index into TypesOfPrices, so the stored ints must
		// follow that array's order.
		String[] typeOfPrices=context.getResources().getStringArray(R.array.TypesOfPrices);
		return typeOfPrices[getTypeOfPrice()];
	}
	
	public String getPrice(){
		VehiclePricing vp=getVehiclePricing();
		// Returns an empty string when nothing is stored or the JSON could not be rebuilt.
		return vp!=null ? vp.getPrice(getCondition()) : "";
	}
	
	public String getMyPrice(){
		VehiclePricing vp=getVehiclePricing();
		return vp!=null ? vp.getMyPrice(getCondition()) : "";
	}
	
	public VehiclePricing getVehiclePricing(){
		Vehicle v=null;
		try{
			// Reads the JSON written by saveVehiclePricing but rebuilds it as Vehicle, a subtype
			// of VehiclePricing. It then reapplies the price type, which saveTypeOfPrice stores
			// under its own key.
			String json=prefs.getString(getKey(appWidgetId, PREFS_VEHICLE_PRICING), null);
			if(json!=null){
				v=JsonHelper.deserialize(json,Vehicle.class);
				v.setTypeOfPrice(getTypeOfPrice());
			}
		}catch(Exception xcp){
			Log.i("Kbb", "Exception in getVehiclePricing: "+xcp.getMessage());
			xcp.printStackTrace();
			v=null;
		}
		return v;
	}
	
	public Vehicle getVehicle(){
		Vehicle v=null;
		try{
			String json=prefs.getString(getKey(appWidgetId, PREFS_VEHICLE), null);
			if(json!=null){
				v=JsonHelper.deserialize(json,Vehicle.class);
			}
		}catch(Exception xcp){
			Log.i("Kbb", "Exception in getVehicle: "+xcp.getMessage());
			xcp.printStackTrace();
			v=null;
		}
		return v;
	}
	
	public String getVehicleImage(){
		String imageUrl="";
		Vehicle vehicle;
		try{
			// Takes the image URL from the pricing JSON, not from the PREFS_VEHICLE entry. Any
			// exception leaves the empty string.
			String json=this.prefs.getString(this.getKey(appWidgetId,PREFS_VEHICLE_PRICING),null);
			Log.i("Kbb","json: "+json);
			vehicle=JsonHelper.deserialize(json, Vehicle.class);
			imageUrl=vehicle.getImageUrl();
		}catch(Exception xcp){
			xcp.printStackTrace();
		}
		return imageUrl;
	}
	
	public void saveVehiclePricing(VehiclePricing vehiclePricing) throws Exception{
		Editor editor=this.prefs.edit();
		// serialize runs before the put, so if it throws, the exception reaches the caller and
		// nothing is written.
		editor.putString(getKey(appWidgetId, PREFS_VEHICLE_PRICING), JsonHelper.serialize(vehiclePricing));
		editor.commit();
	}
	
	public void saveVehicle(Vehicle vehicle) throws Exception{
		Editor editor=this.prefs.edit();
		editor.putString(getKey(appWidgetId, PREFS_VEHICLE), JsonHelper.serialize(vehicle));
		editor.commit();
	}

	public void saveTypeOfPrice(int typeOfPrice) {
		Editor editor=this.prefs.edit();
		editor.putInt(getKey(appWidgetId, PREFS_TYPEOFPRICE), typeOfPrice);
		editor.commit();
	}

	public void deletePrefs() {
		SharedPreferences widgetPreferences=this.context.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE);		
		// The file path must be read before the keys are removed, because the removal also erases
		// PREFS_FILE.
		deleteWidgetFile(widgetPreferences);
		Log.d("Kbb", "Removing preference for id " + appWidgetId);
		Editor editor = widgetPreferences.edit();
		// Removes all of this widget's keys in one edit and leaves other widgets' keys alone.
		for(String pref:PREFS)
			editor.remove(getKey(appWidgetId, pref));
		editor.commit();
	}

	private void deleteWidgetFile(SharedPreferences widgetPreferences) {
		String pathWidget = widgetPreferences.getString(getKey(appWidgetId, PREFS_FILE), null);
		// Null or empty paths are skipped; the result of delete is not checked.
		if(pathWidget!=null&&pathWidget.length()>0){
			Log.d("Kbb", "Deleting widget file: " + pathWidget);
			File f=new File(pathWidget);
			f.delete();
		}
	}
	
	/**
	 * Builds the same key form as getKey.
	 */
	private void putString(Editor configEditor,String pref,String value){
		configEditor.putString(pref + Integer.toString(appWidgetId), value);
	}

	private void putInt(Editor configEditor,String pref,int value){
		configEditor.putInt(pref + Integer.toString(appWidgetId), value);
	}

	private void putLong(Editor configEditor,String pref,long value){
		configEditor.putLong(pref + Integer.toString(appWidgetId), value);
	}

	public void setVehicleName(String vehicleName){
		Editor editor=this.prefs.edit();
		putString(editor,PREFS_VEHICLE_NAME, vehicleName);
		editor.commit();
	}
	
	public void setVehicleId(int vehicleId){
		Editor editor=this.prefs.edit();
		putInt(editor,PREFS_VEHICLE_ID,vehicleId);
		editor.commit();
	}
	
	public void setSelectionHistory(String selectionHistory){
		Editor editor=this.prefs.edit();
		putString(editor,PREFS_SELECTION_HISTORY, selectionHistory);
		editor.commit();
	}
	
	public void setMileage(int mileage){
		Editor editor=this.prefs.edit();
		putInt(editor,PREFS_MILEAGE, mileage);
		editor.commit();
	}
	
	public void setNotificationCount(int notificationCount){
		Editor editor=this.prefs.edit();
		putInt(editor,PREFS_NOTIFICATION_COUNT, notificationCount);
		editor.commit();
	}
	
	public void setMilesDriven(int milesDriven){
		Editor editor=this.prefs.edit();
		putInt(editor,PREFS_MILESDRIVEN, milesDriven);
		editor.commit();
	}
	
	public void setDateAdded(DateTime dateAdded){
		Editor editor=this.prefs.edit();
		// Stored as epoch milliseconds, which getDateAdded reads back.
		putLong(editor,PREFS_DATEADDED,dateAdded.getMillis());
		editor.commit();
	}
	
	public void setCondition(String condition){
		Editor editor=this.prefs.edit();
		putString(editor,PREFS_CONDITION, condition);
		editor.commit();
	}
	
	public void setFile(String file){
		Editor editor=this.prefs.edit();
		putString(editor, PREFS_FILE, file);
		editor.commit();
	}
	
	public int calculateMileage(){
		DateTime d=new DateTime();
		// Uses the current time as "now".
		return 	calculateMileage(d,this.getDateAdded(),this.getMileage(),this.getMilesDriven());
	}
	
	private int calculateMileage(DateTime now,DateTime dateAdded,int startingMileage,int milesDrivenPerMonth){
		// Counts whole days only; a dateAdded later than now gives a negative count and lowers the
		// result.
		Days days=Days.daysBetween(dateAdded, now);
		// Integer division: 1000 miles a month gives 33 a day, and anything under 30 gives 0. For
		// example, a start of 50000 after 10 days becomes 50000 + 10*33 = 50330.
		int milesDrivenPerDay=milesDrivenPerMonth/30;
		int currentMileage=startingMileage+(days.getDays()*milesDrivenPerDay);
		return currentMileage;
	}

	public void setMileageShown(String mileageShown) {
		Editor editor=this.prefs.edit();
		// This setter is the only writer of the private MileageShown key.
		putString(editor,PREFS_MILEAGE_SHOWN,mileageShown);
		editor.commit();
	}

}
