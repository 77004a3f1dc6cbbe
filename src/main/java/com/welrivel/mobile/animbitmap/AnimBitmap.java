/*
 * Downloads a numbered series of frame images over HTTP, crops each one and, once every frame has
 * arrived, loops through them on a timer, passing each frame's drawable to the completion
 * callback. The constructor fills three parallel lists with one empty slot and one
 * AnimBitmapHandler per frame, then starts a download for each slot. Each handler reports back
 * through callback(bmp, id), which fills slot id. When the loaded count reaches the requested
 * count, the first frame is delivered with first set to true and the timer starts. The timer,
 * start and stop all share mHandler and the current and direction indices.
 */
package com.welrivel.mobile.animbitmap;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import com.welrivel.mobile.Http.HttpConnection;

import java.util.ArrayList;

public class AnimBitmap implements AnimBitmapLoadedCallback {

	
	public interface MyCallback{
		  public void callback(Bitmap bmp, 
		          int id);
		}
	
	
	private ArrayList<Handler> handlers = new ArrayList<Handler>();
	private ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
	private ArrayList<BitmapDrawable> drawables = new ArrayList<BitmapDrawable>();
	private Handler mHandler = new Handler();
	
	private Resources resources;

	private int current = 0; 
	private int direction = 1;
	private int loaded = 0;
	
	private int millisecondDelay = 0;
	private final int loadCount;
	
	private boolean running = false;
	
	// advances one frame, notifies the listener and reschedules itself
	private Runnable timerTask = new Runnable() {
        public void run() {
    		nextFrame();
    		makeCallback();
            mHandler.postDelayed(timerTask, millisecondDelay);
    }};
    
	private AnimBitmapCompleteCallback whenDoneCall;



	public AnimBitmap(Context context, AnimBitmapCompleteCallback callback, int bmpToLoad, int millisecondDelay, String bmpMask ){
		resources = context.getResources();
		whenDoneCall = callback;
		loadCount = bmpToLoad;
		this.millisecondDelay = millisecondDelay;
		for (int ndx = 0; ndx < loadCount; ndx++) {
			bitmaps.add(null);
			drawables.add(null);
			handlers.add(new AnimBitmapHandler(this, ndx));
			// bmpMask is a format string that takes the 1-based frame number. With bmpToLoad 3,
			// the URLs are built from 1, 2 and 3 while the slots are 0, 1 and 2.
			new HttpConnection(handlers.get(ndx)).bitmap( String.format(bmpMask, ndx+1) );
		}
	}

	/**
	 * Wraps in both directions. With loadCount 4, stepping forward from 3 gives 0 and stepping
	 * back from 0 gives 3.
	 */
	private void nextFrame(){
		current = current + direction;
		if( current >= loadCount) current = 0;
		if( current < 0 ) current = loadCount-1;
	}

    
    
    private void makeCallback(){
    	whenDoneCall.onAnimationCallback(getNextDrawable(), false);
    }
    
	@Override
	public void callback(Bitmap bmp, int id) {
		// The count rises on every delivery, so loadedAll compares deliveries received, not
		// distinct slots filled.
		loaded++;
		
		// crop the bitmap
		Bitmap frame = Bitmap.createBitmap(bmp, 2, 20, bmp.getWidth()-4, bmp.getHeight()-40);
		drawables.set(id, new BitmapDrawable(resources, frame ) );
		bitmaps.set(id, frame );
		bmp.recycle();
		
		if( loadedAll() ){
			running = true;
			// current is still 0 here, so frame 0 goes out first. The timer posted next advances
			// before delivering, so frame 1 follows at once.
			whenDoneCall.onAnimationCallback(getNextDrawable(), true);
			mHandler.post(timerTask);
		}
	}
	
	public boolean loadedAll(){
		return (loaded == loadCount);
	}

	public Bitmap getBmp(int position){
		return bitmaps.get(position);
	}
	
	public ArrayList<Bitmap> getBmp(){
		return bitmaps;
	}
	
	public ArrayList<BitmapDrawable> getDrawables(){
		return drawables;
	}
	
	public BitmapDrawable getDrawable(int position){
		return drawables.get(position);
	}

	/**
	 * Returns the frame at current without advancing it, and null for a slot that has not loaded
	 * yet.
	 */
	public BitmapDrawable getNextDrawable(){
		return drawables.get(current);
	}

	public void reverse(){
		direction = -1;
	}
	
	public void forward(){
		direction = +1;
	}
	
	public void stop(){
		running = false;
		mHandler.removeCallbacks(timerTask);
	}

	/**
	 * stop removes all pending posts of timerTask, so it also ends a loop started here.
	 */
	public void start() {
		running = true;
		mHandler.post(timerTask);
	}

	public boolean isRunning() {
		return running;
	}
	
	public int getLoadedCount(){
		return loaded;
	}

	public void clearBitmaps(){
		// Detach the drawables and release the bitmaps
		for (BitmapDrawable drw : drawables) {
			if( drw != null ) drw.setCallback(null);
		}
		for (Bitmap bmp : bitmaps) {
			if( bmp != null ) bmp.recycle();
		}
		handlers = null;
	}

}
