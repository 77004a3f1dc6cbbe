/*
 * Base list screen that loads shared application state from preferences when created and writes it
 * back on every pause.
 */
package com.welrivel.mobile;

import android.app.ListActivity;
import android.os.Bundle;

public class ListActivityEx extends ListActivity {
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        ApplicationEx.getInstance().getFromSharedPreferences(this);
	}
	
	@Override
    protected void onPause() {
		ApplicationEx.getInstance().saveToSharedPreferences(this);
        super.onPause();
	}
}
