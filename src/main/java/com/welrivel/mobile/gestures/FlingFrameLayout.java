/*
 * Detects a fast horizontal swipe over a frame layout and turns it into one subclass hook call,
 * while children keep the touches until the swipe qualifies. onInterceptTouchEvent records the
 * down event, then checks each move for vertical drift, horizontal travel and speed. Once all
 * three pass it returns true, so later events reach onTouchEvent, which uses the stored deltaX to
 * choose a direction and fire once. When handleFlings is false, everything passes straight to the
 * plain FrameLayout.
 */
package com.welrivel.mobile.gestures;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.widget.FrameLayout;

public abstract class FlingFrameLayout extends FrameLayout
{
	protected MotionEvent e1 = null;
	protected VelocityTracker vt = VelocityTracker.obtain();;
	private float deltaX;

	public FlingFrameLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	// Intercepts the touch stream from children once a horizontal fling is detected
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		boolean ret;
		
		if (!handleFlings())
			ret = super.onInterceptTouchEvent(ev);
		else
		{			
			switch (ev.getAction())
			{
				case MotionEvent.ACTION_DOWN:
					// Copies the down event because the framework reuses the original. This copy
					// is the origin for every later check in the gesture.
					e1 = MotionEvent.obtain(ev);
					vt.clear();
					vt.addMovement(ev);
					ret = false;
					break;

				case MotionEvent.ACTION_MOVE:
					if (Math.abs(ev.getY() - e1.getY()) > Constants.SWIPE_MAX_VERTICAL)
					{
						ret = false;
						break;
					}
	
					// Positive when the finger moved left. A down at x 300 and a move at x 150
					// give 150, which is past the 100 limit.
					deltaX = e1.getX() - ev.getX();
					if (Math.abs(deltaX) <= Constants.SWIPE_MIN_DISTANCE)
					{
						ret = false;
						break;
					}
								
					vt.addMovement(ev);
					// Units of 1000 make getXVelocity pixels per second, to match
					// SWIPE_THRESHOLD_VELOCITY.
					vt.computeCurrentVelocity(1000);
	
					if (Math.abs(vt.getXVelocity()) <= Constants.SWIPE_THRESHOLD_VELOCITY)
					{
						ret = false;
						break;
					}
																	
					ret = true;
					break;

				default:
					ret = false;
					break;
			}
		}
		
		return ret;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		boolean ret;

		if (!handleFlings())
			ret = super.onTouchEvent(event);
		else if ((event.getAction() == MotionEvent.ACTION_MOVE) && (deltaX != 0) && ((deltaX > 0 ? canFlingRightToLeft() : canFlingLeftToRight())))
		{
			if (deltaX > 0)
				flingRightToLeft();
			else
				flingLeftToRight();
			// One fling per claimed gesture: the next deltaX comes from the next gesture's moves.
			deltaX = 0;
			
			ret = true;
		}
		else
		{
			ret = false;
		}

		return ret;
	}

	protected abstract boolean canFlingRightToLeft();
	protected abstract boolean canFlingLeftToRight();
	protected abstract void flingRightToLeft();
	protected abstract void flingLeftToRight();

	protected abstract boolean handleFlings();
}
