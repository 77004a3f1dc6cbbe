/*
 * Replaces page slides with control of an AnimBitmap: either swipe direction stops the animation
 * if it is running, and otherwise starts it forward or in reverse. Until setAnimator is called,
 * swipes do nothing.
 */
package com.welrivel.mobile.views.animation;

import android.util.Log;
import android.view.View;

import com.welrivel.mobile.ActivityBase;
import com.welrivel.mobile.animbitmap.AnimBitmap;

public class Flipper360 extends ViewFlipperHelper {

	private AnimBitmap abmp;

	public Flipper360(ActivityBase actBase, View flipper, boolean handleFlings, int numberPages) {
		super(actBase, flipper, handleFlings, numberPages);
	}
	
	public void setAnimator(AnimBitmap abmp) {
		Log.i("Kbb", "setAnimator");
		this.abmp = abmp;
	}
	
	@Override
	public void showNextWithSlideRightToLeftAnimation() {
		Log.i("Kbb", "showNextWithSlideRightToLeftAnimation");	
		// Neither override calls the base class, so no page change, header swap or observer
		// notification happens.
		if(abmp != null){
			if(abmp.isRunning()){
				abmp.stop();
			}
			else{
				abmp.forward();
				abmp.start();						
			}
		}
	}


	@Override
	public void showPreviousWithSlideLeftToRightAnimation() {
		Log.i("Kbb", "showPreviousWithSlideLeftToRightAnimation");		
		if(abmp != null){
			if(abmp.isRunning()){
				abmp.stop();
			}
			else{
				abmp.reverse();
				abmp.start();
			}	
		}
	}
}
