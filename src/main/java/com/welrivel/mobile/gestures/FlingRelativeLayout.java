/*
 * Applies the same swipe test as the frame layout variant, but entirely in onTouchEvent, so it
 * sees only touches no child consumed. There is no once-per-gesture reset, so every qualifying
 * move fires again.
 */
package com.welrivel.mobile.gestures;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.widget.RelativeLayout;

public abstract class FlingRelativeLayout extends RelativeLayout
{
	protected MotionEvent e1 = null;
	protected VelocityTracker vt = VelocityTracker.obtain();;
	private float deltaX;

	public FlingRelativeLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev)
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
				// The e1 check skips moves that arrive before any down has been recorded.
				if ((e1 != null) && !(Math.abs(ev.getY() - e1.getY()) > Constants.SWIPE_MAX_VERTICAL))
				{
					deltaX = e1.getX() - ev.getX();
					if (!(Math.abs(deltaX) <= Constants.SWIPE_MIN_DISTANCE))
					{
						vt.addMovement(ev);
						vt.computeCurrentVelocity(1000);

						if (!(Math.abs(vt.getXVelocity()) <= Constants.SWIPE_THRESHOLD_VELOCITY))
						{
							// Here a positive deltaX, meaning the finger moved left, maps to the
							// left-to-right hooks. This is the reverse of the frame layout
							// variant's naming.
							if (deltaX > 0 ? canFlingLeftToRight() : canFlingRightToLeft())
							{
								if (deltaX > 0)
									flingLeftToRight();
								else
									flingRightToLeft();
						
								ret = true;
								break;
							}
						}
					}
				}
	
				ret = false;
				break;
				
			default:
				ret = false;
				break;
		}
						
		return ret;
	}
	
	protected abstract boolean canFlingLeftToRight();
	protected abstract boolean canFlingRightToLeft();
	protected abstract void flingLeftToRight();
	protected abstract void flingRightToLeft();
}
