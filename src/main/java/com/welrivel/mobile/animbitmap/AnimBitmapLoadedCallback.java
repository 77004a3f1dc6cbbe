/*
 * Lets a download handler return a fetched bitmap together with the index of the frame slot it
 * fills.
 */
package com.welrivel.mobile.animbitmap;

import android.graphics.Bitmap;

public interface AnimBitmapLoadedCallback   {
  public void callback(Bitmap bmp, 
                  int id);
}
