/*
 * Shows every entry of a BusinessList as a group row with no children. On each call, getGroupView
 * checks whether the list supports images and picks the row layout from that. A new row gets a
 * ViewHolderPath, which is stored in its tag; a recycled row reuses the holder found there.
 * updateViewHolder then sets the name and, for entries that have an image, asks the shared
 * ImageLoader for a thumbnail URL built with the extra-small tokens.
 */
package com.welrivel.mobile.views.path;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrivel.mobile.ActivityBase;
import com.welrivel.mobile.Business.Business;
import com.welrivel.mobile.Business.BusinessList;
import com.welrivel.mobile.Business.IGetImage;
import com.welrivel.mobile.Business.UrlHelper;
import com.welrivel.mobile.R;
import com.welrivel.mobile.utilities.ExceptionUtils;
import com.welrivel.mobile.views.ViewHolder;

import java.net.URISyntaxException;

/*
 * The BusinessList contains nested entries. The supported View will vary.
 */
public class PathAdapter extends PathAdapterBase {

	
	public PathAdapter(ActivityBase activityBase, BusinessList<?> businessList) {
		super(activityBase, businessList);
	}
	
	@Override
	protected String[] getTokens() {
		return UrlHelper.ExtraSmallTokens;
	}
	
	@Override
	protected String getUrl(int position) {
		return null;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.imagewithprogresspath;
	}

	/*
	 * This is not the child or children of a group. All items are group items.
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,	View view, ViewGroup parent) {
		// View object is "recycled" list item
		BusinessList<?> businessList = getBusinessList();
		// The same flag chooses the layout and decides whether image views are set up, so a
		// recycled row is assumed to come from the same layout choice.
		boolean supportsImage = businessList.supportsImage();
		ViewHolder viewHolder;
		if (view == null) {
			view = inflater.inflate(supportsImage ? R.layout.carpathwithvehicle : R.layout.carpathnovehicle, null);
			viewHolder = createViewHolderStoreInViewsTag(view, supportsImage);
		} else {
			// Recycled rows already hold their ViewHolder in the tag set by
			// createViewHolderStoreInViewsTag.
			viewHolder = (ViewHolder)view.getTag();
		}
		Business business = businessList.get(groupPosition);
		updateViewHolder(viewHolder, supportsImage, business);
		return view;
	}

	private void updateViewHolder(ViewHolder viewHolder, boolean supportsImage, Business business) {
		viewHolder.text.setText(business.getName());
		if (supportsImage) {
			try {
				// When the list supports images, each entry must implement IGetImage, or this cast
				// throws ClassCastException.
				IGetImage igi = (IGetImage)business;
				boolean hasImage = igi.hasImage();
				if (hasImage) {
					String url = igi.getThumbnailUrlFullyQualified(getTokens());
					// The loader view is shown before the request so the row has content while the
					// thumbnail loads.
					viewHolder.showLoaderWithProgress();
					// The requested URL is recorded on the image view before DisplayImage is
					// called.
					viewHolder.imageVehicle.setTag(url);
					getImageLoader().DisplayImage(url, viewHolder); 
				} else {
					viewHolder.showNone();
				}
			} catch (URISyntaxException e) {
				ExceptionUtils.printStackTrace(e);
			}
		}
	}

	private ViewHolder createViewHolderStoreInViewsTag(View view, boolean supportsImage) {
		ViewHolderPath viewHolder = new ViewHolderPath();
		viewHolder.text = (TextView)view.findViewById(R.id.TextView01);
		viewHolder.imageRightArrow = (ImageView)view.findViewById(R.id.ImageViewRightArrow);
		view.setTag(viewHolder);
		if (supportsImage) {
			// Only image rows bind their image views, with noimageloader passed as the drawable.
			viewHolder.getViews(view,  R.drawable.noimageloader);
		}
		return viewHolder;
	}

}
