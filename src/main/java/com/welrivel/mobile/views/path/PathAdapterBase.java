/*
 * Base for the path list adapters: it holds the business list, an inflater and an ImageLoader that
 * is created on first use. By default each list entry is a group whose id and group object are its
 * position, and no group has children. Subclasses supply the layout id, URL tokens and per-item
 * URL. Replacing the list through setBusinessList calls notifyDataSetChanged, and cleanUp releases
 * the loader if one was made.
 */
package com.welrivel.mobile.views.path;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.welrivel.mobile.ActivityBase;
import com.welrivel.mobile.Business.Business;
import com.welrivel.mobile.Business.BusinessList;
import com.welrivel.mobile.Http.ImageLoader;

/*
 * This sets up the BusinessList and allows the subclasses to provide the implementation
 */
public abstract class PathAdapterBase extends BaseExpandableListAdapter  {
	
	private BusinessList<?> businessList;
	
	protected LayoutInflater inflater;
	/**
	 * Null until getImageLoader is first called.
	 */
	private ImageLoader imageLoader;	
	private final ActivityBase activityBase;
	
	public PathAdapterBase(ActivityBase activityBase, BusinessList<?> businessList) {
		this.activityBase = activityBase;
		// Going through the setter means notifyDataSetChanged also runs during construction.
		setBusinessList(businessList);
		inflater = (LayoutInflater)activityBase.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public Business getBusiness(int position) {
		return getBusinessList().get(position);
	}

	@Override
	public int getGroupCount() {
		// Counts every list entry as one group.
		return businessList.size();
	}

	protected ActivityBase getActivity() {
		return activityBase;
	}

	@Override
	public long getGroupId(int position) {
		return position;
	}

	@Override
	public Object getGroup(int position) {
		// The group object is the boxed position, not the Business; use getBusiness for the entry.
		return position;
	}

	/*
	 * This asks for the layout
	 */
    protected abstract int getLayoutId();

	/*
	 * This asks for the tokens to use with the url
	 */
	protected abstract String[] getTokens();

	/*
	 * This asks for the url to use for the item
	 */
	protected abstract String getUrl(int position);

    public ImageLoader getImageLoader() {
		if (imageLoader == null) {
			// Built with the activity and the name "ImagesPath", then reused for later calls.
			imageLoader = new ImageLoader(activityBase, "ImagesPath");
		}
		return imageLoader;
	}

	public void cleanUp() {
		// If no loader was ever requested, there is nothing to clean up.
		if (imageLoader != null) {
			imageLoader.cleanup();
		}
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// With no children by default, a group that expands shows no rows.
		return 0;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		return null;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
	
	public BusinessList<?> getBusinessList() {
		return businessList;
	}

	public void setBusinessList(BusinessList<?> businessList) {
		this.businessList = businessList;
		// Notifying at once makes attached list views redraw from the new list.
		notifyDataSetChanged();
	}

}
