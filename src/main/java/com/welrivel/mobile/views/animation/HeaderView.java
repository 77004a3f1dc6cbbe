/*
 * Binds a Header's properties to text views in the activity's included header layout. An
 * ActivityHub gets the hub header with the page name, and any other activity gets the
 * selection-to-make text. bind returns the header view, or null when the layout is absent or
 * binding throws.
 */
package com.welrivel.mobile.views.animation;

import android.app.Activity;
import android.view.View;

import com.welrivel.mobile.ActivityHelper;
import com.welrivel.mobile.ActivityHub;
import com.welrivel.mobile.Business.Header;
import com.welrivel.mobile.DataBinding.BindingManager;
import com.welrivel.mobile.DataBinding.BindingParameter;
import com.welrivel.mobile.DataBinding.ConvertNone;
import com.welrivel.mobile.R;

public class HeaderView {
	
	private final Activity activity;
	public HeaderView(Activity activity) {
		this.activity = activity;
	}
	
	public View bind(Header header){
		BindingManager bindingManager = new BindingManager();
		View viewHeaderPage = null;
		try {
			
			// Hub and other activities include different header layouts, so the lookup id and the
			// second bound field both depend on the activity type.
			int resId = activity instanceof ActivityHub
					? R.id.includeHubHeader : R.id.includeHeader;
			viewHeaderPage =  activity.findViewById(resId);
				
			if (viewHeaderPage != null) {
				bindingManager.addBinding(header, new BindingParameter(
					"SelectionMade", ConvertNone.class),
					viewHeaderPage.findViewById(R.id.TextViewSelectionMade));
				
				if(activity instanceof ActivityHub) {
					bindingManager.addBinding(header, new BindingParameter(
						"PageName", ConvertNone.class),
						viewHeaderPage.findViewById(R.id.TextViewPageHeader));							
				}
				else {
					bindingManager
					.addBinding(header, new BindingParameter(
							"SelectionToMake", ConvertNone.class),
							viewHeaderPage
									.findViewById(R.id.TextViewSelectionToMake));
				}
			

			}
		} 
		catch (Exception e) { 
			// Any failure goes to ActivityHelper.raiseAlert and the caller gets null, so callers
			// must cope with a null header view.
			ActivityHelper.raiseAlert(activity, e);
			viewHeaderPage = null;
		}   
		return viewHeaderPage;
	
	}
}
