/*
 * Wraps a platform GestureDetector, so an owner forwards touch events to onTouchEvent and gets one
 * of two slide hooks on a qualifying fling. The listener rejects a fling when an event is missing,
 * when handleFlings is false, when vertical drift is over the limit, or when horizontal and
 * vertical travel differ by less than SWIPE_MIN_DELTA. Otherwise, horizontal travel and velocityX
 * pick the direction.
 */
package com.welrivel.mobile.gestures;

import android.view.GestureDetector;
import android.view.MotionEvent;

public abstract class GestureDetectorBase
{
	GestureDetector gestureDetector = new GestureDetector(new GestureDetectorListener());
	
	class GestureDetectorListener extends GestureDetector.SimpleOnGestureListener
	{
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
		{
			boolean ret = true;
			
			if ((e1 == null) || (e2 == null) || !handleFlings())
			{
				ret = false;
			}
			else
			{
				float dY = Math.abs(e1.getY() - e2.getY());
		
				if (dY > Constants.SWIPE_MAX_VERTICAL)
				{
					ret = false;
				}
				else
				{
					float dX = Math.abs(e1.getX() - e2.getX());
			
					// With dX 120 and dY 90 the gap is 30, which is under 50, so the fling is
					// rejected as too diagonal.
					if (Math.abs(dY - dX) < Constants.SWIPE_MIN_DELTA)
					{
						ret = false;
					}
					else
					{
						// An exception thrown by a subclass hook is turned into an unhandled
						// fling.
						try
						{
							// Leftward travel over 100 pixels at more than 200 pixels per second
							// slides right to left. If neither branch matches, ret stays true.
							if ((e1.getX() - e2.getX() > Constants.SWIPE_MIN_DISTANCE) && (Math.abs(velocityX) > Constants.SWIPE_THRESHOLD_VELOCITY))
							{
								if (!canFlingRightToLeft())
								{
									ret = false;
								}
								else
								{
									slideRightToLeft();
								}
							}
							else if ((e2.getX() - e1.getX() > Constants.SWIPE_MIN_DISTANCE) && (Math.abs(velocityX) > Constants.SWIPE_THRESHOLD_VELOCITY))
							{
								if (!canFlingLeftToRight())
								{
									ret = false;
								}
								else
								{
									slideLeftToRight();
								}
							}
						}
						catch (Exception e)
						{
							ret = false;
						}
					}
				}
			}

			return ret;
		}
		
		@Override
		public void onLongPress(MotionEvent e)
		{
			super.onLongPress(e);
		}
	}
	
	public boolean onTouchEvent(MotionEvent ev)
	{
		return gestureDetector.onTouchEvent(ev);
	}
	
	public abstract boolean handleFlings();	
	protected abstract boolean canFlingRightToLeft();
	protected abstract boolean canFlingLeftToRight();
	protected abstract void slideRightToLeft();
	protected abstract void slideLeftToRight();
}
