/*
 * Alert dialog whose dismissal can be blocked: while stayOpen is true, every dismiss call is
 * ignored until setStayOpen(false) is called.
 */
package com.welrivel.mobile;

import android.app.AlertDialog;
import android.content.Context;

public class OpenAlertDialog extends AlertDialog {
	private boolean stayOpen;
	
    public OpenAlertDialog(Context context) {
            super(context);
    }

    @Override
    public void dismiss() {
    	if (!this.stayOpen) {
    		super.dismiss();
    	}
    }

	public void setStayOpen(boolean stayOpen) {
		this.stayOpen = stayOpen;
	}
	
	public boolean isStayOpen() {
		return this.stayOpen;
	}
}
