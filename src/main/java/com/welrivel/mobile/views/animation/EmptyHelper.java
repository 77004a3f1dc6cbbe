package com.welrivel.mobile.views.animation;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrivel.mobile.R;

public class EmptyHelper {

	/**
	 * Returns null when the activity has no includeEmpty view. A found view starts hidden.
	 */
	public static View initialize(Activity activity, String textViewText, int resId) {
		View viewEmpty = activity.findViewById(R.id.includeEmpty);
		if(viewEmpty != null) {
			setEmptyText(textViewText, viewEmpty, resId);			
		}
		return viewEmpty;
	}

	/**
	 * Unlike the Activity overload, includeEmpty must exist under the given view.
	 */
	public static View initialize(View parent, String textViewText, int resId) {
		View viewEmpty = parent.findViewById(R.id.includeEmpty);
		setEmptyText(textViewText, viewEmpty, resId);
		return viewEmpty;
	}
	
	private static void setEmptyText(String textViewText, View viewEmpty, int resId) {
		// Starts hidden; showViewOrEmptyRemoveProgress decides later whether to reveal it.
		viewEmpty.setVisibility(View.GONE);
		TextView textViewEmpty = (TextView)viewEmpty.findViewById(R.id.TextViewEmpty);
		ImageView imageViewEmpty = (ImageView)viewEmpty.findViewById(R.id.ImageViewEmpty);
		textViewEmpty.setText(textViewText);
		imageViewEmpty.setImageResource(resId);
	}	
	
	/**
	 * progress and content must be non-null, but empty may be null.
	 */
	public static void showProgress(View progress, View content, View empty) {
		progress.setVisibility(View.VISIBLE);
		content.setVisibility(View.GONE);
		if(empty != null) {
			empty.setVisibility(View.GONE);
		}
	
	}

	//control which to hide; an empty view tagged "dealers" is left as it is
	public static void showViewOrEmptyRemoveProgress(boolean hasEntries, View progress, View content, View viewEmpty) {
		if(viewEmpty != null && viewEmpty.getTag() != null && "dealers".equals(viewEmpty.getTag().toString())) {
			
		}
		else{
			if (hasEntries) {
				if(viewEmpty != null) {
					viewEmpty.setVisibility(View.GONE);
				}
				content.setVisibility(View.VISIBLE);
			} else {
				if(viewEmpty != null) {
					viewEmpty.setVisibility(View.VISIBLE);
				}
				content.setVisibility(View.GONE);
			}
		}
		// Progress is hidden in every case, including when the tagged empty view is left alone.
		if(progress != null) {
			progress.setVisibility(View.GONE);
		}
	}

	public static View addEmptyViewToParent(Activity activity, ViewGroup parent, String text) {		
		LayoutInflater inflater = activity.getLayoutInflater();
        // With a non-null parent, inflate attaches the layout and returns the parent; the text goes
        // into the layout just added, its last child.
        View viewEmpty = inflater.inflate(R.layout.emptyhub, parent);
		TextView textViewEmpty = (TextView)parent.getChildAt(parent.getChildCount() - 1).findViewById(R.id.TextViewEmpty);
		textViewEmpty.setText(text);
		return viewEmpty;
	}	
	

}
