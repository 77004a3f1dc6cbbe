/*
 * Builds an options page from a fetched option list: each group adds a header row followed by one
 * row per option, showing its name, price text and footer. The fetch starts in the constructor and
 * its result comes back through OnPostExecute, which binds on success or shows the empty message
 * on failure. Incentive groups format their price as a currency amount, while other groups show
 * invoice and MSRP side by side.
 */
package com.welrivel.mobile.views.hub;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrivel.mobile.ActivityHub;
import com.welrivel.mobile.Business.IHttpFetch;
import com.welrivel.mobile.Business.NewCarOption;
import com.welrivel.mobile.Business.NewCarOptionGroup;
import com.welrivel.mobile.Business.NewCarOptionList;
import com.welrivel.mobile.Http.IHttpFetchCallback;
import com.welrivel.mobile.R;
import com.welrivel.mobile.views.animation.ViewFlipperHelper;

import java.util.ArrayList;

public class CarHubOptions extends CarHubReviewAndSpecs implements IHttpFetchCallback
{
	private LayoutInflater layoutInflater;
	
	public CarHubOptions(ViewFlipperHelper flipper, int myIndex, ActivityHub activityHub) 
	{
		super(flipper, myIndex, activityHub, R.id.LinearLayoutOptions);

		Log.i("Kbb", "+++++ in CarHubOptions +++++");
		
		// go to web and get the options
		fetchOptions();
		
		this.layoutInflater = activityHub.getLayoutInflater();
	}

	private void fetchOptions()
	{
		// get the options 
		NewCarOptionList options = new NewCarOptionList();
		fetch(options);
	}
	
	protected void bind(NewCarOptionList options)
	{
		ArrayList<NewCarOptionGroup> optionList = options.getOptions();
		if (optionList != null)
		{
			for (NewCarOptionGroup group : optionList)
			{
				addGroupTextView(group.getGroupName());
				bindItems(group.getGroupName(), group.getOptionList());
			}
		}
		else
			Log.i("Kbb", "NO Options");
		// A null or empty option list shows the empty message instead of a page without rows.
		showViewOrEmptyRemoveProgress(getLayoutParent(), optionList == null || optionList.size() == 0);
	}
	
	private void bindItems(String groupName, ArrayList<NewCarOption> groupOptionList)
	{
		for (NewCarOption item : groupOptionList)
		{
			// The comma is added only when there is a non-bold part: Name Sunroof with NonBoldName
			// power gives Sunroof, power, while an empty NonBoldName gives just Sunroof.
			String separator = item.NonBoldName.length() > 0 ? ", " : "";
			this.bind(groupName, item.Name + separator + item.NonBoldName, item.Invoice, item.Msrp, item.Footer);
		}
	}
	
	private void addGroupTextView(String groupName)
	{
		ViewGroup item = (ViewGroup) layoutInflater.inflate(R.layout.carhuboptiongroup, null);
		TextView textView = (TextView) item.findViewById(R.id.TextViewOptionGroup);
		textView.setText(groupName);
		getLayout().addView(item);
	}
	
	private void bind(String groupName, String name, String invoice, String msrp, String footer)
	{
		ViewGroup item = (ViewGroup) layoutInflater.inflate(R.layout.carhuboptionitem, null);
		addItem(item, R.id.TextViewOptionName, name);
		String text = getInvoiceMsrp(groupName, invoice, msrp);
		addItem(item, R.id.TextViewOptionInvoice, text);
		addItem(item, R.id.TextViewOptionFooter, footer);
		getLayout().addView(item);
	}
	
	private String getInvoiceMsrp(String groupName, String invoice, String msrp)
	{
		String text;
		// Group names are compared without case, so Incentives and INCENTIVES both take the
		// currency branch.
		if (groupName.equalsIgnoreCase("incentives"))
		{
			// Only when both values are the text blank, ignoring case, does the row get a single
			// space instead of a number.
			if (invoice.equalsIgnoreCase(msrp) && invoice.equalsIgnoreCase("blank"))
				text = " ";
			else
			{
				// Commas are stripped before parsing, so 1,500 parses as 1500.0; text that is
				// still not numeric throws NumberFormatException out of bind.
				double number = Double.parseDouble(msrp.replace(",", ""));						
				// The %( flag wraps negatives in parentheses, and the replace puts the dollar sign
				// after the opening one, so -1500 gives ($1,500.00), while 1500 gives 1,500.00
				// with no sign.
				text = String.format("%(,.2f", number).replace("(", "($");
			}
		}
		else
			// Invoice: MSRP
			text = "Invoice: " + invoice + (msrp == null ? "" : " MSRP: " + msrp);
		return text;
	}
	
	private void addItem(ViewGroup item, int id, String text)
	{
		TextView textView = (TextView) item.findViewById(id);
		textView.setText(text);
	}
	
	@Override
	protected String getPageName() 
	{
		return "Options";
	}

	@Override
	protected String getPageNameForTracking() 
	{
		return "OptionList";
	}

	@Override
	public void OnPostExecute(IHttpFetch httpFetch, Exception exception) 
	{
		// On failure nothing is bound; the empty message is shown.
		if (exception == null)
		{
			NewCarOptionList options = (NewCarOptionList) httpFetch;		
			bind(options);
		}
		else
		{
			Log.i("Kbb", "HttpFetch for CarHubOptions was not successful " + exception.getMessage());			
			// A failed fetch replaces the progress view with the empty message.
			showViewOrEmptyRemoveProgress(getLayoutParent(), true);
		}
	}
}
