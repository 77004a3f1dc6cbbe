package com.welrivel.mobile.gestures;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

/**
 * Fling detection for a plain View, with its own limits: 150 px vertical drift, 50 px horizontal
 * travel and 200 px/s.
 */
public abstract class Flingview extends View
{
	
	private final static int SWIPE_MAX_VERTICAL = 150;
	private final static int SWIPE_MIN_DISTANCE = 50;
	private final static int SWIPE_THRESHOLD_VELOCITY = 200;
	
	protected MotionEvent e1 = null;
	protected VelocityTracker vt = VelocityTracker.obtain();;
	private float deltaX;

	public Flingview(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	/**
	 * View has no onInterceptTouchEvent, so onTouchEvent calls this. It sets the deltaX that
	 * onTouchEvent relies on.
	 */
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		boolean ret;
		
		switch (ev.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				e1 = MotionEvent.obtain(ev);
				vt.clear();
				vt.addMovement(ev);
				ret = false;
				break;

			case MotionEvent.ACTION_MOVE:
				if (Math.abs(ev.getY() - e1.getY()) > SWIPE_MAX_VERTICAL)
				{
					ret = false;
					break;
				}

				deltaX = e1.getX() - ev.getX();
				if (Math.abs(deltaX) <= SWIPE_MIN_DISTANCE)
				{
					ret = false;
					break;
				}
							
				vt.addMovement(ev);
				vt.computeCurrentVelocity(1000);

				if (Math.abs(vt.getXVelocity()) <= SWIPE_THRESHOLD_VELOCITY)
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
		
		return ret;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		boolean ret;
		
		// The down is claimed so that the moves arrive; a move flings only when it passes the
		// limits, and then in the direction of the deltaX it set.
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			onInterceptTouchEvent(event);
			ret = true;
		}
		else if (onInterceptTouchEvent(event))
		{
			if ((deltaX > 0 ? canFlingLeftToRight() : canFlingRightToLeft()))
			{
				if (deltaX > 0)
					flingLeftToRight();
				else
					flingRightToLeft();
			
				ret = true;
			}
			else
			{
				ret = false;
			}
		}
		else
		{
			ret = false;
		}

		return ret;
	}
	
	protected abstract boolean canFlingLeftToRight();	
	protected abstract boolean canFlingRightToLeft();
	protected abstract void flingLeftToRight();
	protected abstract void flingRightToLeft();
}
