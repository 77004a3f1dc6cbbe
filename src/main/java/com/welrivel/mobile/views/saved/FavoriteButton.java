/*
 * Runnable that ignores the ImageButton it is given; its run body is empty.
 */
package com.welrivel.mobile.views.saved;

import android.widget.ImageButton;

public class FavoriteButton implements Runnable {
	
	public FavoriteButton(ImageButton imageButton) {
	}

	@Override
	public void run() {
	}

}
