package com.welrivel.mobile;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabActivity, TabHost and TabSpec shadows hand out a detached TabHost that ignores the
 * layout. These empty shadows (named in robolectric.properties) let the real classes run, so the
 * tabbed screens show the tabs their layouts hold.
 */
public class RealTabShadows {

	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivityGroup {
	}

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	/**
	 * Intent tabs: the real manager starts its children through ActivityThread, which Robolectric lacks. This
	 * one builds each child once per tab id (created, started, resumed) and hands the TabHost its window.
	 */
	@Implements(LocalActivityManager.class)
	public static class RealLocalActivityManager {
		private final java.util.Map<String, Activity> children = new java.util.HashMap<>();
		private Activity current;

		@Implementation
		protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
			current = children.get(id);
			if (current == null) {
				Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
				current = Robolectric.buildActivity(type, intent).create().start().postCreate(null).resume().get();
				children.put(id, current);
			}
			return current.getWindow();
		}

		@Implementation
		protected Activity getCurrentActivity() {
			return current;
		}

		@Implementation
		protected Activity getActivity(String id) {
			return children.get(id);
		}
	}
}
