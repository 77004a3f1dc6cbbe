/*
 * Favorites version of SavedList. It takes its description from the favorites string resource and
 * uses the right-arrow no-content drawable. Its rows come from a FavoritesAdapter built on the
 * saved-tab activity.
 */
package com.welrivel.mobile.views.saved;

import android.view.View;
import android.widget.ListView;

import com.welrivel.mobile.ActivitySavedTab;
import com.welrivel.mobile.R;

public class FavoritesList extends SavedList {

	public FavoritesList(ActivitySavedTab activitySavedTab, ListView listView, View emptyViewParent) {
		super(activitySavedTab, listView, emptyViewParent);
	}

	@Override
	protected String getSavedDescription() {
		return listView.getContext().getString(R.string.favorites);
	}
	
	@Override
	protected int getSavedDrawable() {
		return R.drawable.nocontentarrowright;
	}

	@Override
	protected SavedAdapter createAdapter() {
		// FavoritesAdapter takes a Context, and the saved-tab activity is passed as that context.
		return new FavoritesAdapter(this.activitySavedTab);
	}

}
