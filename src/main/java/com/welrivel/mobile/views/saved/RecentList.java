/*
 * Recent version of SavedList. Its description comes from the recent string resource and it uses
 * the left-arrow no-content drawable. Its rows come from a RecentAdapter on the saved-tab
 * activity.
 */
package com.welrivel.mobile.views.saved;

import android.view.View;
import android.widget.ListView;

import com.welrivel.mobile.ActivitySavedTab;
import com.welrivel.mobile.R;

public class RecentList extends SavedList {

	public RecentList(ActivitySavedTab activitySavedTab, ListView listView, View emptyViewParent) {
		super(activitySavedTab, listView, emptyViewParent);
	}

	@Override
	protected String getSavedDescription() {
		return listView.getContext().getString(R.string.recent);
	}
	
	@Override
	protected int getSavedDrawable() {
		return R.drawable.nocontentarrowleft;
	}

	@Override
	protected SavedAdapter createAdapter() {
		return new RecentAdapter(this.activitySavedTab);
	}

}
