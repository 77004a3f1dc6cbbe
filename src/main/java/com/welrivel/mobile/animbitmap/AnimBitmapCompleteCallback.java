/*
 * Receives frame drawables from AnimBitmap. first is true only for the delivery made once all
 * frames have loaded.
 */
package com.welrivel.mobile.animbitmap;

import android.graphics.drawable.BitmapDrawable;

public interface AnimBitmapCompleteCallback    {
  public void onAnimationCallback(BitmapDrawable fDrawable, boolean first);
}
