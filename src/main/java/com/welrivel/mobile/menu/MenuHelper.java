/*
 * Builds the options menu from a fixed table of three entries and turns a selection, made either
 * by menu item id or by list position, into an activity launch. Each entry's id is also its menu
 * item id, so a selection is matched on it. Both launch paths end in the same startActivity, which
 * adds the entry's intent flag when one is set.
 */
package com.welrivel.mobile.menu;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import com.welrivel.mobile.ActivityPanel;
import com.welrivel.mobile.ActivitySavedTab;
import com.welrivel.mobile.ActivitySettings;
import com.welrivel.mobile.R;
import com.welrivel.mobile.views.MenuItemEx;

public class MenuHelper
{
	/**
	 * Ids 0 to 2 equal the array positions, so either an id or a position finds the same entry;
	 * Settings has a null flag and opens with no extra intent flags.
	 */
	private MenuItemEx[] menuItems = new MenuItemEx[] {
			new MenuItemEx(0, R.string.menuitemhome, R.drawable.menuitemhome, ActivityPanel.class, Intent.FLAG_ACTIVITY_CLEAR_TOP),									
			new MenuItemEx(1, R.string.menuitemsaved, R.drawable.menuitemsaved, ActivitySavedTab.class, Intent.FLAG_ACTIVITY_CLEAR_TOP),				
			new MenuItemEx(2, R.string.menuitemsettings, R.drawable.menuitemsettings, ActivitySettings.class, null)
	};			
	
	public int getCount()
	{
		return menuItems.length;
	}
	
	public boolean onCreateOptionsMenu(Menu menu)
	{
		for (int i = 0; i < this.menuItems.length; i++)
		{
			MenuItemEx item = this.menuItems[i];
			this.addMenuItem(menu, item);
		}
		return true;
	}

	public void addMenuItem(Menu menu, MenuItemEx item)
	{
		menu.add(Menu.NONE, item.getId(), Menu.NONE, item.getTitle()).setIcon(item.getIcon());
	}

	public void onOptionsItemSelected(Activity activity, MenuItem item)
	{
		// See if this item is handled in our list
		for (int i = 0; i < this.menuItems.length; i++)
		{
			MenuItemEx menuItem = this.menuItems[i];
			Class<?> activityType = menuItem.getActivityType();
			// An id not in the table, or an entry with no activity type, is left unhandled and
			// launches nothing.
			if (activityType != null && item.getItemId() == menuItem.getId())
			{
				this.startActivity(activity, activityType, menuItem.getIntentFlag());
				
				// This item has been handled
				break;
			}
		}
	}
	
	public void startActivity(Activity activity, Class<?> activityType, Integer intentFlag)
	{
		Intent myIntent = new Intent(activity.getBaseContext(), activityType);
		
		if (intentFlag != null)
		{
			myIntent.addFlags(intentFlag);
		}
		
		activity.startActivityForResult(myIntent, 0);
	}
	
	public void startActivity(Activity activity, int position)
	{
		// Position must be 0 to 2, or array indexing throws ArrayIndexOutOfBoundsException.
		MenuItemEx item = this.menuItems[position];
		this.startActivity(activity, item.getActivityType(), item.getIntentFlag());
	}
}
