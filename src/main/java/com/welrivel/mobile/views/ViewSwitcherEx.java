/*
 * Switches a RelativeLayout between two children, child 0 as a progress indicator and child 1 as
 * the text view, with showNext picking one from whether a string is null.
 */
package com.welrivel.mobile.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class ViewSwitcherEx extends RelativeLayout {

	public ViewSwitcherEx(Context context) {
		super(context);
	}
	
	public ViewSwitcherEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Only the null check on text counts; the string is never written into a view. At least two
	 * children are needed, or getChildAt returns null and setVisibility throws.
	 */
	public void showNext(String text) {
		boolean showProgress = (text == null);

		if (showProgress) {
			showProgress();
		}
		else {
			showText();
		}
	}
	
    private void showText() {
        View progressBar = getChildAt(0);
        View textView = getChildAt(1);
        progressBar.setVisibility(View.GONE);
        textView.setVisibility(View.VISIBLE);
    }    

    private void showProgress() {
        View progressBar = getChildAt(0);
        View textView = getChildAt(1);
        progressBar.setVisibility(View.VISIBLE);
        textView.setVisibility(View.GONE);    	
    }  
}
