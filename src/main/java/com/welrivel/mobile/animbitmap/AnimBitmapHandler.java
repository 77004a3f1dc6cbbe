/*
 * Runs download results on the thread that created the handler, and forwards a successful bitmap
 * to the loaded callback along with the frame index fixed at construction. Errors are only
 * printed, so that frame's slot stays empty and AnimBitmap's loaded count stays short of its
 * total.
 */
package com.welrivel.mobile.animbitmap;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.welrivel.mobile.Http.HttpConnection;

public class AnimBitmapHandler extends Handler {
	private int id;
	private AnimBitmapLoadedCallback callback;

    public AnimBitmapHandler(AnimBitmapLoadedCallback cb, int id) {
        super();
        this.id = id;
    	callback = cb;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
        case HttpConnection.DID_ERROR: // load error
            Exception e = (Exception) message.obj;
            e.printStackTrace();
            break;
            
        case HttpConnection.DID_SUCCEED: // load succeeded
            Bitmap bmp = (Bitmap) message.obj;
        	Log.d("Kbb", "Loaded bitmap: " + Integer.toString(id) );
            // Without a callback, the decoded bitmap is logged and then dropped.
            if( callback != null )
            	callback.callback(bmp, id);
            break;
        }
    }
}
