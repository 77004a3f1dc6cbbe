/*
 * Manages the favorites button on the hub screen. When built, init asks the hub whether the
 * current item is already saved under "Favorites". It then shows the saved or unsaved icon and
 * attaches the click listener only in the unsaved case. A click calls SaveThread.save, swaps the
 * icon, sets the saved flag and shows a custom toast with the file spec or the error. The saved
 * flag is kept across clicks, so later clicks do nothing once a save has worked. A long click is
 * always handled: it opens a screen through the hub's MenuHelper.
 */
package com.welrivel.mobile.views.saved;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.welrivel.mobile.ActivityHub;
import com.welrivel.mobile.R;
import com.welrivel.mobile.SaveThread;
import com.welrivel.mobile.menu.MenuHelper;

public class SaveFavorite  implements View.OnClickListener, View.OnLongClickListener {

	private final ActivityHub activityHub;
	private final ImageButton buttonFavorites;
	/**
	 * True once the hub reports the item saved or a click here saves it.
	 */
	private boolean saved;

	public SaveFavorite(ActivityHub activityHub, ImageButton buttonFavorites) {
		this.activityHub = activityHub;
		this.buttonFavorites = buttonFavorites;
		init();
		// Long click is attached whatever the saved state, so the saved list can be opened from
		// either icon.
		buttonFavorites.setOnLongClickListener(this);
	}

	public void init() {
		saved = activityHub.isSaved("Favorites");
		if(saved){
			buttonFavorites.setImageResource(R.drawable.favoritesaved);
		} else {
			buttonFavorites.setImageResource(R.drawable.favoriteon);
			// A button that starts out saved gets no click listener; if init runs again after a
			// save, the listener already attached stays, and the saved check in onClick stops a
			// second save.
			buttonFavorites.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// A click after a successful save does nothing, which keeps duplicate favorites from being
		// written.
		if (saved == false) {
			String result;
			//Save
			try {
				Context applicationContext = activityHub.getApplicationContext();
				SaveThread saveThread = new SaveThread(applicationContext, "Favorites");
				// save is called directly on the click's thread, and the file spec it returns goes
				// into the message.
				String fileSpec = saveThread.save();
				result = "Favorite saved: " + fileSpec;
				ImageButton imageButton = (ImageButton)v;
				imageButton.setImageResource(R.drawable.favoritesaved);
				// The flag is set only after save returns, so a failed save leaves the button
				// ready for another try.
				saved = true;
			} catch (Exception e) {
				// Any exception from saving becomes the toast text instead of being thrown
				// further.
				result = "Couldn't save favorite: " + e.getMessage();
				e.printStackTrace();
			}
			showToast(result);
		}
	}

	private void showToast(String result) {
		Context applicationContext = activityHub.getApplicationContext();
		Toast toast = new Toast(applicationContext);
		TextView textView = new TextView(applicationContext);
		textView.setGravity(Gravity.CENTER);
		textView.setPadding(0, 15, 0, 15);//Left,Top,Right,Bottom

		textView.setBackgroundColor(activityHub.getResources().getColor(R.color.toast));
		toast.setView(textView);
		textView.setText(result);
		toast.setDuration(Toast.LENGTH_SHORT);
		// Show the toast just above the page control
		View includePageControl = activityHub.findViewById(R.id.includePageControl);
		// The page control's height is the toast's vertical offset from the bottom, so the toast
		// sits just above that control; if the control is not yet laid out its height is 0.
		int height = includePageControl.getHeight();
		toast.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, height);
		toast.show();
        
	}

	@Override
	public boolean onLongClick(View v) {
		startActivitySaved();
		// Returning true marks the long click as consumed.
		return true;
	}

	private void startActivitySaved() {
		MenuHelper menuHelper = activityHub.getMenuHelper();
		// Passes the hub and the value 1 to MenuHelper.startActivity.
		menuHelper.startActivity(activityHub, 1);
		
	}
}
