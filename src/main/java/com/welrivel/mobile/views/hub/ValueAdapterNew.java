/*
 * Fills the base adapter with three new-car prices in a fixed order: position 0 Ncbb, 1 Msrp and 2
 * Invoice. Each is read from the held vehicle, or is an empty string when no vehicle is set.
 */
package com.welrivel.mobile.views.hub;

import android.view.LayoutInflater;

import com.welrivel.mobile.Business.Vehicle;
import com.welrivel.mobile.R;

public class ValueAdapterNew extends ValueAdapter {

	public ValueAdapterNew(final LayoutInflater layoutInflater) {
		super(layoutInflater);
	}

	int[] legends = new int[] { R.string.NcbbLegendNew, R.string.MsrpLegendNew,
			R.string.InvoiceLegendNew };

	@Override
	protected int getLegend(int groupPosition) {
		return legends[groupPosition];
	}

	int[] labels = new int[] { R.string.Ncbb, R.string.Msrp, R.string.Invoice };

	@Override
	protected int getLabel(int groupPosition) {
		return labels[groupPosition];
	}

	@Override
	protected String getValue(int groupPosition) {
		Vehicle vehicle = getVehicle();
		if (vehicle != null) {
			if (groupPosition == 1)
				return vehicle.getMsrp();
			if (groupPosition == 2)
				return vehicle.getInvoice();
			if (groupPosition == 0)
				return vehicle.getNcbb();
		}
		return "";
	}

	/**
	 * The group count follows the labels array, so labels, legends and getValue's positions must
	 * grow together.
	 */
	public int getGroupCount() {
		return labels.length;
	}

	@Override
	protected boolean hasRange(int groupPosition) {
		// Only the Ncbb group, position 0, has a range. The zero entries in rangeLabels are never
		// passed to setText, because hasRange is false for those positions.
		return getLabel(groupPosition) == R.string.Ncbb;
	}

	int[] rangeLabels = new int[] { R.string.NcbbRange, 0, 0 };

	@Override
	protected int getRangeLabel(int groupPosition) {
		return rangeLabels[groupPosition];
	}

	@Override
	protected String getRangeValue(int groupPosition) {
		Vehicle vehicle = getVehicle();
		if (vehicle != null) {
			if (getLabel(groupPosition) == R.string.Ncbb)
				return vehicle.getNcbbRange();
		}
		return "";
	}

}
