/*
 * Callback for pages that receive a dealer list once it is fetched.
 */
package com.welrivel.mobile.views.hub;

import com.welrivel.mobile.Business.Dealers;

public interface NeedDealers
{
	void fetched(Dealers dealers);
}
