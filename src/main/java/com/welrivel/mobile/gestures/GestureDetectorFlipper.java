/*
 * Connects the fling detector to a ViewFlipperHelper. A leftward fling shows the next view and a
 * rightward fling the previous one, with no edge limits, and flings work only while the helper's
 * flag allows them. setViewToIgnore names one flipper child that bypasses detection entirely.
 */
package com.welrivel.mobile.gestures;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ViewFlipper;

import com.welrivel.mobile.views.animation.ViewFlipperHelper;

public class GestureDetectorFlipper extends GestureDetectorBase
{
	private final ViewFlipperHelper flipper;
	private View viewToIgnore;
	private ViewFlipper viewFlipper;

	public GestureDetectorFlipper(ViewFlipperHelper flipper)
	{
		this.flipper = flipper;
		this.viewFlipper = flipper.getFlipper();
	}
	
	@Override
	protected boolean canFlingLeftToRight()
	{
		return true;
	}
	
	@Override
	protected boolean canFlingRightToLeft()
	{
		return true;
	}
	
	@Override
	public boolean handleFlings()
	{
		return flipper.getHandleFlings();
	}
	
	@Override
	protected void slideRightToLeft()
	{
		flipper.showNextWithSlideRightToLeftAnimation();
	}
	
	@Override
	protected void slideLeftToRight()
	{
		flipper.showPreviousWithSlideLeftToRightAnimation();
	}
	
	public void setViewToIgnore(View viewToIgnore)
	{
		this.viewToIgnore = viewToIgnore;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		// While the ignored view is showing, false is returned without feeding the detector, so
		// that gesture's down event is never recorded.
		return (viewToIgnore == null) || !viewFlipper.getCurrentView().equals(viewToIgnore) ? super.onTouchEvent(ev) : false;
	}
}
