/*
 * Saved-items adapter for recent entries: it reads from the "Recent" directory name and reports 20
 * as its maximum number of saved entries.
 */
package com.welrivel.mobile.views.saved;

import com.welrivel.mobile.ActivitySavedTab;

public class RecentAdapter extends SavedAdapter {

    public RecentAdapter(ActivitySavedTab activitySavedTab) {
        super(activitySavedTab);
    }

	@Override
	protected String getDirectoryName() {
		return "Recent";
	}

	@Override
    protected int getMaxSaved() {
        return 20;
    }

}
