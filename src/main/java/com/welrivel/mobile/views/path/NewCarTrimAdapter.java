/*
 * Shows a Trims list as an expandable list in which each Trim is a group and each of its
 * VehicleNew entries is a child. getGroupCount and getChildrenCount size the list, getGroup builds
 * the header text, and getChild and getChildVehicle give the child text and object for
 * getGroupView and getChildView. Each lookup goes through getTrimsNew, which casts the shared
 * business list to Trims. getLayoutId, getTokens and getUrl return 0 or null, and neither view
 * method calls them.
 */
package com.welrivel.mobile.views.path;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrivel.mobile.ActivityPath;
import com.welrivel.mobile.Business.BusinessList;
import com.welrivel.mobile.Business.Trim;
import com.welrivel.mobile.Business.Trims;
import com.welrivel.mobile.Business.VehicleNew;
import com.welrivel.mobile.R;

public class NewCarTrimAdapter extends PathAdapterBase {
	/**
	 * Taken from the activity at construction and used to inflate both group and child rows.
	 */
	private LayoutInflater layoutInflater;
	public NewCarTrimAdapter(ActivityPath activityPath, BusinessList<?> businessList) {
		super(activityPath, businessList);
		layoutInflater = activityPath.getLayoutInflater();
		Log.i("Kbb", "NewCarTrimAdapter ctor");
	}



	@Override
	public Object getChild(int groupPosition, int childPosition) {
		Trims trims = getTrimsNew();
		String child = null;
		// On an empty list this returns null, and getChildView then blanks the row; on a non-empty
		// list the positions are passed to get without bounds checks.
		if(trims.size() > 0){
			Trim trim = trims.get(groupPosition);
			VehicleNew vn = trim.getVehicles().get(childPosition);
			// The child's text is the vehicle's toString, which getChildView shows as the row's
			// second line.
			child = vn.toString();
		}
		return child;
	}

	/**
	 * Returns the vehicle object itself so getChildView can read its name and attach it to the
	 * row.
	 */
	public VehicleNew getChildVehicle(int groupPosition, int childPosition) {
		Trims trims = getTrimsNew();
		VehicleNew child = null;
		if(trims.size() > 0){
			Trim trim = trims.get(groupPosition);
			child = trim.getVehicles().get(childPosition);
		}
		return child;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		Trims trims = getTrimsNew();
		int childrenCount = 0;
		if(trims.size() > 0){
			Trim trim = trims.get(groupPosition);
			childrenCount = trim.getVehicles().size();
		}
		return childrenCount;
	}
	
	@Override
	public Object getGroup(int groupPosition) {
		Trims trims = getTrimsNew();
		String detail = null;
		if(trims.size() > 0){
			Trim trim = trims.get(groupPosition);
			// String.valueOf turns a null name into "null"; for example, name "Camry" and category
			// "Sedan" give "Camry Sedan Trims".
			detail = new StringBuilder(String.valueOf(trim.getName())).append(" ").append(trim.getCategory()).append(" ").append("Trims").toString();
		}
		return detail;
	}

	@Override
	public int getGroupCount() {
		Trims trims = getTrimsNew();
		// Unlike the other lookups, this one checks for a null list and reports 0 groups.
		return trims == null ? 0 : trims.size();
	}

	private Trims getTrimsNew() {
		// Throws ClassCastException if the base holds a business list other than Trims.
		return (Trims)getBusinessList();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public boolean isEmpty() {
		// Tests the base list directly, without the Trims cast.
		return getBusinessList().size() == 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = layoutInflater.inflate(R.layout.carpathtrimgroup, null);
		}
		
		TextView group = (TextView)convertView.findViewById(R.id.TextViewTrimGroup);
		Object item = getGroup(groupPosition);

		// A null group, which happens when the list is empty, shows as blank text.
		group.setText((item != null ? item.toString() : ""));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = layoutInflater.inflate(R.layout.carpathtrimitem, null);
		} 
		
		TextView item1 = (TextView)convertView.findViewById(R.id.TextViewTrimItem1);
		TextView item2 = (TextView)convertView.findViewById(R.id.TextViewTrimItem2);
		VehicleNew vehicle = getChildVehicle(groupPosition, childPosition);
		if(vehicle != null){
			// The row view carries its VehicleNew as its tag.
			convertView.setTag(vehicle);
			item1.setText(vehicle.getName());
			item2.setText(getChild(groupPosition, childPosition).toString());
		}else{
			// Blanking both lines keeps a recycled row from showing the previous vehicle's text.
			item1.setText("");
			item2.setText("");
		}

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	protected int getLayoutId() {
		return 0;
	}

	@Override
	protected String[] getTokens() {
		return null;
	}

	@Override
	protected String getUrl(int position) {
		return null;
	}
	
	@Override
	public void onGroupCollapsed(int groupPosition) {
		// Collapsing a group only writes a log line.
		Log.i("Kbb", "~~~~ onGroupCollapsed ~~~~");
	}
	
}
