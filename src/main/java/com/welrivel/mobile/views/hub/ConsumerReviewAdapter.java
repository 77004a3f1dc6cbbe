/*
 * Feeds consumer reviews to an expandable list as groups with no children, so each row is one full
 * review and nothing expands. The adapter starts with an empty list, so all counts are zero until
 * setConsumerReviews swaps in real data and triggers a redraw. Each group row is inflated from the
 * review item layout and filled with the title, rating, byline, posted date and text.
 */
package com.welrivel.mobile.views.hub;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.welrivel.mobile.Business.ConsumerReview;
import com.welrivel.mobile.Business.ConsumerReviews;
import com.welrivel.mobile.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ConsumerReviewAdapter extends BaseExpandableListAdapter
{
	private final LayoutInflater layoutInflater;
	private ConsumerReviews consumerReviews;

	public ConsumerReviewAdapter(LayoutInflater layoutInflater)
	{
		this.layoutInflater = layoutInflater;
		// Seeded with an empty list so that getGroupCount returns 0 instead of reading null before
		// any data arrives.
		this.consumerReviews = new ConsumerReviews();
		consumerReviews.setReviews(new ArrayList<ConsumerReview>());
	}
	
	@Override
	public Object getChild(int arg0, int arg1)
	{
		return null;
	}
	
	@Override
	public long getChildId(int arg0, int arg1)
	{
		return 0;
	}
	
	@Override
	public View getChildView(int arg0, int arg1, boolean arg2, View arg3, ViewGroup arg4)
	{
		return null;
	}
	
	@Override
	public int getChildrenCount(int arg0)
	{
		return 0;
	}
	
	@Override
	public Object getGroup(int groupPosition)
	{
		return consumerReviews.getReviews().get(groupPosition);
	}
	
	@Override
	public int getGroupCount()
	{
		return consumerReviews.getReviews().size();
	}
	
	@Override
	public long getGroupId(int groupPosition)
	{
		return 0;
	}
	
	@Override
	public View getGroupView(int groupPosition, boolean arg1, View arg2, ViewGroup viewGroup)
	{
		View layout = layoutInflater.inflate(R.layout.consumerreviewitem, null);
		
		ConsumerReview cr = (ConsumerReview)getGroup(groupPosition);

		if (cr != null)
		{
			TextView title = (TextView)layout.findViewById(R.id.ReviewTitle);
			TextView rating = (TextView)layout.findViewById(R.id.ReviewRating);
			TextView byline = (TextView)layout.findViewById(R.id.ReviewByline);
			TextView date = (TextView)layout.findViewById(R.id.ReviewDate);
			TextView text = (TextView)layout.findViewById(R.id.ReviewText);

			title.setText(cr.getTitle());
			// Shows one decimal place, so a rating of 4.5 reads 4.5 out of 5.
			rating.setText(String.format("%3.1f out of 5", cr.getOverallRating()));
			
			// Cleared first so that a review with no reviewer shows no byline.
			byline.setText("");
			String name = cr.getReviewer();
			if (name != null && name.length() > 0)
			{
				String location = cr.getLocation();				
				if (location != null && location.length() > 0)
				{
					// A location is wrapped in brackets; without one, the byline ends in a
					// trailing space after the name.
					location = "(" + location + ")";
				}
				else
				{
					location = "";					
				}

				String value = String.format("By %s %s", name, location);				
				byline.setText(value);				
			}
			
			date.setText("");
			String dateString = cr.getDate();
			if (dateString != null && dateString.length() > 0)
			{
				try 
				{
					// The input must be month/day/year with slashes. The output spells out the
					// month in the default locale, drops the day's leading zero and is prefixed
					// with Posted:. A parse failure is logged and leaves the date blank.
					SimpleDateFormat inFormat = new SimpleDateFormat("MM/dd/yyyy");
					Date postedDate = inFormat.parse(dateString);
					
				    SimpleDateFormat outFormat = new SimpleDateFormat("MMMM d, yyyy");
				    String outDate = outFormat.format(postedDate);
					
					date.setText(String.format("Posted: %s", outDate));					
				}
				catch (Exception e) 
				{
				    Log.e("Kbb", e.toString());
				}
			}

			text.setText(cr.getText());
		}
		
		return layout;
	}

	@Override
	public boolean hasStableIds()
	{
		return false;
	}
	
	@Override
	public boolean isChildSelectable(int arg0, int arg1)
	{
		return false;
	}

	public void setConsumerReviews(ConsumerReviews consumerReviews)
	{
		this.consumerReviews = consumerReviews;
		notifyDataSetChanged();
	}
}
