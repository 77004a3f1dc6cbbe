package com.welrivel.mobile.views;

/**
 * One options-menu entry: its id, title and icon resources, the activity it opens and an optional
 * intent flag (null for none).
 */
public class MenuItemEx {

	private final int id;
	private final int title;
	private final int icon;
	private final Class<?> activityType;
	private final Integer intentFlag;

	public MenuItemEx(int id, int title, int icon, Class<?> activityType, Integer intentFlag) {
		this.id = id;
		this.title = title;
		this.icon = icon;
		this.activityType = activityType;
		this.intentFlag = intentFlag;
	}

	public int getId() {
		return id;
	}

	public int getTitle() {
		return title;
	}

	public int getIcon() {
		return icon;
	}

	public Class<?> getActivityType() {
		return activityType;
	}

	public Integer getIntentFlag() {
		return intentFlag;
	}
}
