/*
 * Gives the shared ViewHolder its own drawable for a failed image load.
 */
package com.welrivel.mobile.views.hub;

import com.welrivel.mobile.R;
import com.welrivel.mobile.views.ViewHolder;

public class ViewHolderBigFailedLoader extends ViewHolder {

	@Override
	protected int getResourceIdFailed() {
		return R.drawable.noimageloadervaluefailed;
	}
	
}
