/*
 * Base class for tabbed screens: a subclass supplies the layout id and tracking page name, then
 * builds its tabs with addTab. Each tab gets an inflated indicator view showing a label and an
 * icon. Shared application state is loaded from shared preferences on create and saved on every
 * pause. Optional helpers size the tab bar to the top-bar image and, once
 * addSupportForFlingAnimation is called, slide between the first two tab contents whenever the tab
 * changes.
 */
package com.welrivel.mobile;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TabWidget;
import android.widget.TextView;

import com.welrivel.mobile.Business.NewCarCriteria;
import com.welrivel.mobile.views.animation.AnimationHelper;

public abstract class TabActivityEx extends TabActivity implements TabHost.OnTabChangeListener {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The subclass layout must contain the TabHost that getTabHost and addTab use.
		setContentView(idLayoutTabs());	
		ApplicationEx.getInstance().getFromSharedPreferences(this);
	}
	
	protected abstract int idLayoutTabs();
	
    @Override
    protected void onPause() {
    	// Saves shared state each time the screen leaves the foreground, pairing with the load in
    	// onCreate.
    	ApplicationEx.getInstance().saveToSharedPreferences(this);
    	super.onPause();
    }

    @Override
    protected void onResume() {
    	super.onResume();
    }

	protected Intent addTab(int idText, int idDrawable, Class<?> activityType) {
		Intent in=new Intent(this,activityType);
		return addTab(idText,idDrawable,in);
	}

	/**
	 * The tab tag is the localized label text. Label and icon are filled in after the tab is
	 * added, which works because the indicator is the same view object.
	 */
	protected Intent addTab(int idText, int idDrawable,Intent intent) {
		TabHost tabHost=getTabHost();
		ViewGroup tabIndicator=(ViewGroup)getLayoutInflater().inflate(R.layout.tablayout, null);
		String tabText=getString(idText);
		TabSpec tab=tabHost.newTabSpec(tabText);
		tab=tab.setIndicator(tabIndicator);
		tab=tab.setContent(intent);
		tabHost.addTab(tab);
		TextView textView=(TextView) tabIndicator.findViewById(R.id.TabText);
		textView.setText(tabText);
		ImageView imageView=(ImageView) tabIndicator.findViewById(R.id.TabImage);
		imageView.setImageResource(idDrawable);
		return intent;
	}

	/**
	 * Same as the intent version, but the content is a view id inside the layout rather than an
	 * activity.
	 */
	protected void addTab(int idText, int idDrawable,int idInclude) {
		TabHost tabHost=getTabHost();
		ViewGroup tabIndicator=(ViewGroup)getLayoutInflater().inflate(R.layout.tablayout, null);
		String tabText=getString(idText);
		TabSpec tab=tabHost.newTabSpec(tabText);
		tab=tab.setIndicator(tabIndicator);
		tab=tab.setContent(idInclude);
		tabHost.addTab(tab);
		TextView textView=(TextView) tabIndicator.findViewById(R.id.TabText);
		textView.setText(tabText);
		ImageView imageView=(ImageView) tabIndicator.findViewById(R.id.TabImage);
		imageView.setImageResource(idDrawable);
	}
	
	protected void setLayoutOnWidget() {
		TabWidget tabWidget=(TabWidget)findViewById(android.R.id.tabs);
	    Drawable drawable=getResources().getDrawable(R.drawable.topbar);
	    // Full width, with a height equal to the top-bar image's intrinsic height; for example, a
	    // 48-pixel image gives a 48-pixel bar.
	    LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,drawable.getIntrinsicHeight());
	    tabWidget.setLayoutParams(layoutParams);
	}
	
	protected void addSupportForFlingAnimation() {
		// Until this is called, onTabChanged never runs and tabs switch without animation.
		getTabHost().setOnTabChangedListener(this);
	}

	@Override
	public void onTabChanged(String tabId) {
		TabHost tabHost = getTabHost();
		int tabIndex = tabHost.getCurrentTab();
		FrameLayout frameLayout = getTabHost().getTabContentView();
		// Assumes two tabs: moving to index 1 slides from the right, and any other index slides
		// from the left.
		if (tabIndex == 1)
			slideFromRightToLeft(frameLayout);
		else
			slideFromLeftToRight(frameLayout);
	}

	protected void track(){
		ApplicationEx applicationEx=ApplicationEx.getInstance();
		// The cast requires the current criteria to be a NewCarCriteria.
		NewCarCriteria carCriteria=(NewCarCriteria)applicationEx.getCarCriteria();
		String pageName=getPageNameForTracking();
		carCriteria.trackDealerPage(pageName);
	}

	protected abstract String getPageNameForTracking();

	/**
	 * Needs at least two children in the content frame: child 0 leaves to the left while child 1
	 * enters from the right.
	 */
	protected void slideFromRightToLeft(FrameLayout frameLayout) {
		Log.i("Kbb", "slideFromRightToLeft");
		View view1 = frameLayout.getChildAt(0);
		view1.startAnimation(AnimationHelper.outToLeftAnimation());
		View view2 = frameLayout.getChildAt(1);
		view2.startAnimation(AnimationHelper.inFromRightAnimation());
	}

	/**
	 * Mirror of slideFromRightToLeft: child 1 leaves to the right while child 0 enters from the
	 * left.
	 */
	protected void slideFromLeftToRight(FrameLayout frameLayout) {
		Log.i("Kbb", "slideFromLeftToRight");
		View view1 = frameLayout.getChildAt(1);
		view1.startAnimation(AnimationHelper.outToRightAnimation());
		View view2 = frameLayout.getChildAt(0);
		view2.startAnimation(AnimationHelper.inFromLeftAnimation());
	}

}
