/*
 * Fills the base adapter with five used-car prices whose label and legend texts depend on the
 * vehicle's condition. Labels and legends are chosen on each call from the vehicle's current
 * condition, so no stored state has to be rebuilt when the condition changes. The adapter listens
 * to the held vehicle's Condition and AllPrices properties and refreshes the list on either.
 * setVehicle moves those listeners from the old vehicle to the new one. With no vehicle, values
 * are empty and the Excellent texts are used.
 */
package com.welrivel.mobile.views.hub;

import android.view.LayoutInflater;

import com.welrivel.mobile.Business.Vehicle;
import com.welrivel.mobile.R;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class ValueAdapterUsed extends ValueAdapter implements
		PropertyChangeListener {

	public ValueAdapterUsed(final LayoutInflater layoutInflater) {
		super(layoutInflater);
	}

	/**
	 * Five-slot arrays by position: 0 Fpp, 1 Msrp/SuggestRetail, 2 Cpo, 3 private party, 4
	 * trade-in. All the label, legend and range arrays must keep this order. Suggested retail has
	 * no error legend of its own, so it keeps its usual one.
	 */
	int[] legendsError = new int[] { R.string.FppErrorLegendUsed,
			R.string.MsrpLegendUsed, R.string.CpoErrorLegendUsed,
			R.string.PpErrorLegendUsed, R.string.TradeInErrorLegendUsed };
	int[] legendsFair = new int[] { R.string.FppLegendUsed,
			R.string.MsrpLegendUsed, R.string.CpoLegendUsed,
			R.string.PpFairLegendUsed, R.string.TradeInFairLegendUsed };
	int[] legendsGood = new int[] { R.string.FppLegendUsed,
			R.string.MsrpLegendUsed, R.string.CpoLegendUsed,
			R.string.PpGoodLegendUsed, R.string.TradeInGoodLegendUsed };
	int[] legendsVeryGood = new int[] { R.string.FppLegendUsed,
			R.string.MsrpLegendUsed, R.string.CpoLegendUsed,
			R.string.PpVeryGoodLegendUsed, R.string.TradeInVeryGoodLegendUsed };
	int[] legendsExcellent = new int[] { R.string.FppLegendUsed,
			R.string.MsrpLegendUsed, R.string.CpoLegendUsed,
			R.string.PpExcellentLegendUsed, R.string.TradeInExcellentLegendUsed };

	/**
	 * The condition is compared with string resource ids. A null vehicle, or any other condition
	 * value, falls back to the Excellent legends.
	 */
	public int[] getLegendByCondition(Vehicle vehicle) {
		if (vehicle != null) {
			int condition = vehicle.getCondition();
			switch (condition) {
			case R.string.Excellent:
				return legendsExcellent;
			case R.string.VeryGood:
				return legendsVeryGood;
			case R.string.Good:
				return legendsGood;
			case R.string.Fair:
				return legendsFair;
			}
		}
		return legendsExcellent;
	}

	@Override
	protected int getLegend(int groupPosition) {
		Vehicle vehicle = getVehicle();
		String price = getValue(groupPosition);
		// A price that fails Vehicle.isValidPrice gets the error legend for its slot, whatever the
		// condition. For example, an invalid trade-in at position 4 shows TradeInErrorLegendUsed.
		if (!Vehicle.isValidPrice(price)) {
			return legendsError[groupPosition];
		} else {
			return getLegendByCondition(vehicle)[groupPosition];
		}
	}

	int[] labelsExcellent = new int[] { R.string.Fpp,
			R.string.SuggestRetail, R.string.Cpo, R.string.PpExcellent,
			R.string.TradeInExcellent };
	int[] labelsVeryGood = new int[] { R.string.Fpp,
			R.string.SuggestRetail, R.string.Cpo, R.string.PpVeryGood,
			R.string.TradeInVeryGood };
	int[] labelsGood = new int[] { R.string.Fpp,
			R.string.SuggestRetail, R.string.Cpo, R.string.PpGood,
			R.string.TradeInGood };
	int[] labelsFair = new int[] { R.string.Fpp,
			R.string.SuggestRetail, R.string.Cpo, R.string.PpFair,
			R.string.TradeInFair };

	/**
	 * This uses the same fallback as the legends: an unknown condition or a null vehicle selects
	 * the Excellent labels.
	 */
	public int[] getLabelByCondition(final Vehicle vehicle) {
		if (vehicle != null) {
			int condition = vehicle.getCondition();
			switch (condition) {
			case R.string.Excellent:
				return labelsExcellent;
			case R.string.VeryGood:
				return labelsVeryGood;
			case R.string.Good:
				return labelsGood;
			case R.string.Fair:
				return labelsFair;
			}
		}
		return labelsExcellent;
	}

	@Override
	protected int getLabel(int groupPosition) {
		Vehicle vehicle = getVehicle();
		return getLabelByCondition(vehicle)[groupPosition];
	}

	@Override
	protected String getValue(int groupPosition) {
		Vehicle vehicle = getVehicle();
		if (vehicle != null) {
			switch (groupPosition) {
			case 0:
				return vehicle.getFpp();
			case 1:
				return vehicle.getMsrp();
			case 2:
				return vehicle.getCpo();
			case 3:
				// Private party and trade-in come from the vehicle's condition-based getters,
				// which match the condition-based labels at positions 3 and 4.
				return vehicle.getPrivatePartyByCondition();
			case 4:
				return vehicle.getTradeInByCondition();
			}
		}
		return "";
	}

	/**
	 * Each label array has five entries, so the count is five whatever the condition.
	 */
	public int getGroupCount() {
		Vehicle vehicle = getVehicle();
		return getLabelByCondition(vehicle).length;
	}

	@Override
	protected boolean hasRange(int groupPosition) {
		// Positions 0, 2 and 4 have ranges. Positions 1 and 3 hold zero, which keeps their range
		// block hidden.
		return rangeLabels[groupPosition] != 0;
	}

	int[] rangeLabels = new int[] { R.string.FppRange, 0, R.string.CpoRange, 0,
			R.string.TradeInRange };

	@Override
	protected int getRangeLabel(int groupPosition) {
		return rangeLabels[groupPosition];
	}

	@Override
	protected String getRangeValue(int groupPosition) {
		Vehicle vehicle = getVehicle();
		// Only the three ranged positions return a value; positions 1 and 3 fall through to an
		// empty string.
		if (vehicle != null)
			switch (groupPosition) {
			case 0:
				return vehicle.getFppRange();
			case 2:
				return vehicle.getCpoRange();
			case 4:
				return vehicle.getTradeInRangeByCondition();
			}
		return "";
	}

	@Override
	public void setVehicle(final Vehicle vehicle) {
		// Listeners are taken off the old vehicle first, so later changes to it no longer refresh
		// this list.
		Vehicle old = getVehicle();
		if (old != null) {
			old.removePropertyChangeListener("Condition", this);
			old.removePropertyChangeListener("AllPrices", this);
		}
		super.setVehicle(vehicle);
		if (vehicle != null) {
			vehicle.addPropertyChangeListener("Condition", this);
			vehicle.addPropertyChangeListener("AllPrices", this);
		}
	}

	public void propertyChange(final PropertyChangeEvent evt) {
		// Any Condition or AllPrices event reloads the rows, which reads the condition-based
		// labels, legends and values again.
		notifyDataSetChanged();
	}

}
