package com.welrivel.mobile.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TableRow;

/**
 * A TableLayout of RadioButtons placed in TableRows that keeps at most one of them checked, like a
 * RadioGroup laid out as a grid.
 */
public class ToggleButtonGroupTableLayout extends TableLayout implements View.OnClickListener {

	private RadioButton activeRadioButton;
	private OnGridCheckedChangeListener onGridCheckedChangeListener;

	public ToggleButtonGroupTableLayout(Context context) {
		super(context);
	}

	public ToggleButtonGroupTableLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnCheckedChangedListener(OnGridCheckedChangeListener listener) {
		onGridCheckedChangeListener = listener;
	}

	/**
	 * Checks the button with this id and unchecks the others; -1 clears the selection. The
	 * listener hears of every change.
	 */
	public void setCheckedRadioButtonId(int id) {
		RadioButton radioButton = id == -1 ? null : (RadioButton) findViewById(id);
		setActive(radioButton);
	}

	@Override
	public void onClick(View v) {
		setActive((RadioButton) v);
	}

	private void setActive(RadioButton radioButton) {
		if (radioButton == activeRadioButton) {
			if (radioButton != null) {
				radioButton.setChecked(true);
			}
			return;
		}
		if (activeRadioButton != null) {
			activeRadioButton.setChecked(false);
		}
		activeRadioButton = radioButton;
		if (radioButton != null) {
			radioButton.setChecked(true);
		}
		if (onGridCheckedChangeListener != null) {
			onGridCheckedChangeListener.onGridCheckedChanged(this, radioButton != null ? radioButton.getId() : -1);
		}
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
		listenToRadioButtons(child);
	}

	/**
	 * Rows come with their buttons already inflated, so each button of a row is hooked up here.
	 */
	private void listenToRadioButtons(View child) {
		if (child instanceof TableRow) {
			TableRow row = (TableRow) child;
			for (int i = 0; i < row.getChildCount(); i++) {
				View view = row.getChildAt(i);
				if (view instanceof RadioButton) {
					view.setOnClickListener(this);
					if (((RadioButton) view).isChecked()) {
						activeRadioButton = (RadioButton) view;
					}
				}
			}
		}
	}
}
