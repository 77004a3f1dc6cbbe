/*
 * Base expandable-list adapter for price rows. Each group is one price with a label, a value and
 * an optional range line, and its single child is a legend text. Subclasses supply string resource
 * ids and strings by group position through the abstract getters, while this class inflates and
 * fills the row layouts. The vehicle held here is the data that subclasses read, and setting it
 * makes the list rebuild its rows.
 */
package com.welrivel.mobile.views.hub;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrivel.mobile.Business.Vehicle;
import com.welrivel.mobile.R;

public abstract class ValueAdapter extends BaseExpandableListAdapter {

	private final LayoutInflater layoutInflater;

	public ValueAdapter(final LayoutInflater layoutInflater) {
		this.layoutInflater = layoutInflater;
	}

	/**
	 * Ids are stable because they are the positions themselves, as getGroupId and getChildId
	 * return them unchanged.
	 */
	public boolean hasStableIds() {
		return true;
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Every group has exactly one child, the legend, so the list only asks for childPosition 0.
	 */
	public int getChildrenCount(int groupPosition) {
		return 1;
	}

	/**
	 * Returns the legend's string resource id boxed as an Integer, which getChildView unboxes for
	 * setText.
	 */
	public Object getChild(int groupPosition, int childPosition) {
		return getLegend(groupPosition);
	}

	protected abstract int getLegend(int groupPosition);

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Reports non-empty even when no vehicle is set; in that case the subclasses shown return
	 * empty strings for values.
	 */
	public boolean isEmpty() {
		return false;
	}

	public Object getGroup(int groupPosition) {
		return getLabel(groupPosition);
	}

	protected abstract int getLabel(int groupPosition);

	protected abstract String getValue(int groupPosition);

	protected abstract boolean hasRange(int groupPosition);

	protected abstract int getRangeLabel(int groupPosition);

	protected abstract String getRangeValue(int groupPosition);

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// convertView is not reused, so each call inflates a new group view.
		View view = layoutInflater.inflate(R.layout.valuegroup, null);
		TextView textViewLabel = (TextView) view
				.findViewById(R.id.TextViewLabel);
		// getGroup yields a boxed string resource id, so the int overload of setText looks up the
		// label text.
		textViewLabel.setText(((Integer) getGroup(groupPosition)).intValue());
		setNotFocusable(textViewLabel);
		TextView textViewValue = (TextView) view
				.findViewById(R.id.TextViewValue);
		textViewValue.setText(getValue(groupPosition));
		setNotFocusable(textViewValue);

		View viewRange = view.findViewById(R.id.RangeViewGroup);
		// The range block stays hidden unless the subclass reports a range, so getRangeLabel and
		// getRangeValue are only called for groups that have one.
		if (hasRange(groupPosition)) {
			viewRange.setVisibility(View.VISIBLE);
			TextView textViewRangeLabel = (TextView) view
					.findViewById(R.id.TextRangeViewLabel);
			textViewRangeLabel.setText(getRangeLabel(groupPosition));
			setNotFocusable(textViewRangeLabel);
			TextView textViewRangeValue = (TextView) view
					.findViewById(R.id.TextRangeViewValue);
			textViewRangeValue.setText(getRangeValue(groupPosition));
			setNotFocusable(textViewRangeValue);
		} else {
			viewRange.setVisibility(View.GONE);
		}

		ImageView imageView = (ImageView) view
				.findViewById(R.id.ImageViewValue);
		imageView
				.setImageResource(isExpanded ? R.drawable.arrowexpanded : R.drawable.arrowcollapsed);

		return view;
	}

	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View view = layoutInflater.inflate(R.layout.valuechild, null);
		TextView textViewLegend = (TextView) view
				.findViewById(R.id.TextViewLegend);
		textViewLegend.setText(((Integer) getChild(groupPosition, childPosition)).intValue());
		setNotFocusable(textViewLegend);
		return view;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	private void setNotFocusable(View view) {
		view.setFocusableInTouchMode(false);
		view.setFocusable(false);
	}

	private Vehicle vehicle;

	/**
	 * The notification makes the list call the getters again, so new vehicle data shows up without
	 * replacing the adapter.
	 */
	public void setVehicle(final Vehicle vehicle) {
		this.vehicle = vehicle;
		notifyDataSetChanged();
	}

	public Vehicle getVehicle() {
		return vehicle;
	}

}
