package com.welrivel.mobile.views;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

/**
 * EditText which notify if user stops typing text in EditText. Default threshold is set to 500 ms.
 * You can add another attribute tp set this value for your convenience
 * @see #com.welrivel.mobile.views.ThresholdTextChanged
 * 
 */
public class ThresholdEditText extends EditText {	
	/**
	 * The delay in milliseconds between the last edit and the callback.
	 */
	private int threshold;
	private Handler handler;
	private Runnable invoker;
	/**
	 * When true, clearing the text fires the callback at once instead of after the delay.
	 */
	private boolean disableThresholdOnEmptyInput;
	private ThresholdTextChanged thresholdTextChanged;
	
	public ThresholdEditText(Context context) {
		super(context);
		initAttributes(null);
		init();
	}

	
	public ThresholdEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(attrs);
		init();
	}
	
	
	public int getThreshold() {
		return threshold;
	}

	
	public void setThreshold(int threshold) {
		this.threshold = threshold;
	}

	
	public boolean isDisableThresholdOnEmptyInput() {
		return disableThresholdOnEmptyInput;
	}

	
	public void setDisableThresholdOnEmptyInput(boolean disableThresholdOnEmptyInput) {
		this.disableThresholdOnEmptyInput = disableThresholdOnEmptyInput;
	}


	public void setOnThresholdTextChanged(ThresholdTextChanged listener) {
		thresholdTextChanged = listener;
	}

	
	/**
	 * Values come from the custom namespace below. A missing attribute falls back to 500 ms and
	 * true, matching the defaults used without attributes.
	 */
	private void initAttributes(AttributeSet attrs) {		
		if(attrs != null) {
			String namespace = "http://schemas.android.com/apk/res/com.welrivel.mobile.views.ThresholdEditText";
			threshold = attrs.getAttributeIntValue(namespace, "threshold", 500);
			disableThresholdOnEmptyInput = attrs.getAttributeBooleanValue(namespace, "disableThresholdOnEmptyInput", true);
		} else {
			threshold = 500;
			disableThresholdOnEmptyInput = true;
		}		
	}
	
	
	private void init() {
		// setFilters replaces all filters, so this overrides any maxLength set in XML and caps
		// input at 7 characters.
		setSevenCharacterLimitOnMileage(); 
		// The handler is bound to the constructing thread's looper, so the view must be created on
		// the UI thread.
		handler = new Handler();
		invoker = new Runnable() { 
		    @Override 
		    public void run() { 
		    	invokeCallback();
		    } 
		};
		
		addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) { ; }

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { ; }

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Cancelling the pending run restarts the wait. With a 500 ms threshold,
				// keystrokes 100 ms apart fire once, 500 ms after the last.
				handler.removeCallbacks(invoker);	
				// If text length become zero on empty text threshold can be ignored to do action immediately
				// Default for empty text will be immediate action
				if(s.length() == 0 && disableThresholdOnEmptyInput) {
					// Runs synchronously inside the text change.
					invoker.run();
				} else {
					handler.postDelayed(invoker, threshold);
				}
			}
		});		
		
		setOnEditorActionListener(new TextView.OnEditorActionListener() {

			// Fires the callback immediately in place of any pending delayed one, hides the keyboard
			// and returns true so the action counts as handled.
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				handler.removeCallbacks(invoker);
				if (thresholdTextChanged != null) {
					thresholdTextChanged.onThersholdTextChanged(getText());
				}

                hideSoftKeyboard(v);

				return true;
			}
		});		
	}
	
	
	private void invokeCallback() {
		if(thresholdTextChanged != null) {
			thresholdTextChanged.onThersholdTextChanged(getText());
		}
	}

	
	public void hideSoftKeyboard(View v){
		   InputMethodManager imm =(InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		   imm.hideSoftInputFromWindow(getWindowToken(), 0);
		}

	public void showSoftKeyboard() {
		InputMethodManager inputManager = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

		inputManager.showSoftInput(this, InputMethodManager.SHOW_FORCED);

	}

	private void setSevenCharacterLimitOnMileage()
	{
		InputFilter[] FilterArray = new InputFilter[1];

		FilterArray[0] = new InputFilter.LengthFilter(7);
		setFilters(FilterArray);
	}
}
