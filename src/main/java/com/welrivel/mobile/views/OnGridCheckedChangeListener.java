package com.welrivel.mobile.views;

public interface OnGridCheckedChangeListener
{
	/**
	 * Receives the group that changed and the id now checked.
	 */
	void onGridCheckedChanged(ToggleButtonGroupTableLayout toggleButtonGroupTableLayout, int checkedId);
}
