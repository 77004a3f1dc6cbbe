/*
 * Saved-items adapter that uses the "Favorites" directory name and reports 20 as its maximum
 * number of saved entries.
 */
package com.welrivel.mobile.views.saved;

import android.content.Context;

public class FavoritesAdapter extends SavedAdapter {

    public FavoritesAdapter(Context context) {
        super(context);
    }

	@Override
	protected String getDirectoryName() {
		return "Favorites";
	}

	@Override
    protected int getMaxSaved() {
        return 20;
    }

}
