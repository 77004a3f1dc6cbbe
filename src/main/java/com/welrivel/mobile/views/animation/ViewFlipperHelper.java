/*
 * Drives a ViewFlipper of pages with slide animations and keeps one Header per page, in the order
 * setHeader adds them. After a page change, displayHeader copies the current page's Header into
 * the shared header that HeaderView bound, publishes its page name, sets up the ad and shows or
 * hides the header view. An optional PageControl follows, and observers are notified.
 * showingHiddenPage lays a separate page over the flipper with flings off, and hidingHiddenPage
 * restores the configured setting. setHeader with index 0 must run before any page change, since
 * displayHeader uses the header view it creates.
 */
package com.welrivel.mobile.views.animation;

import android.view.View;
import android.widget.ViewFlipper;

import com.welrivel.mobile.ActivityBase;
import com.welrivel.mobile.ActivityHub;
import com.welrivel.mobile.AdHelper;
import com.welrivel.mobile.ApplicationEx;
import com.welrivel.mobile.Business.Header;
import com.welrivel.mobile.views.PageControl;
import com.welrivel.mobile.views.path.ListViewPathBase;

import java.util.ArrayList;
import java.util.Observable;

/**
 * Each notifyObservers call is preceded by setChanged, so it reaches observers. The argument is
 * true after moving forward, false after moving back, and null after leaving a hidden page.
 */
public class ViewFlipperHelper extends Observable {
	private ActivityBase actBase;
	private ViewFlipper flipper;
	private boolean handleFlings;
	/**
	 * Setting from the constructor or setHandleFlings, which hidingHiddenPage puts back after
	 * showingHiddenPage turned flings off.
	 */
	private boolean configuredHandleFlings;
	/**
	 * The one Header the header view is bound to; page changes copy into it rather than replace
	 * it.
	 */
	private Header header = new Header();
	private ArrayList<Header> headers;
	private View headerView;
	/**
	 * Pages from addListView, looked up by the flipper's child index, so they must be added in the
	 * flipper's child order.
	 */
	private ArrayList<View> views = new ArrayList<View>();
	PageControl pageControl;
	private boolean isDisplayingHiddenContent;
	
	
	public ViewFlipperHelper(ActivityBase actBase, View view, boolean handleFlings, int numberPages) {
		this.actBase = actBase;
		this.flipper = (ViewFlipper)view;
		this.handleFlings = handleFlings;
		configuredHandleFlings = handleFlings;
		this.headers = new ArrayList<Header>();
	}
	
	
	public void createPageControl(ActivityHub actHub, boolean evenSpacing, int numberPages){
		pageControl = new PageControl(numberPages, actHub, evenSpacing, this);
	}
	
	public void showNextWithSlideRightToLeftAnimation() {
		// With handleFlings on, the move happens even on the last page, where ViewFlipper.showNext
		// wraps around: with three pages, index 2 goes to 0. With it off, the last page is a stop.
		if (!handleFlings && !hasNext()) {
			return;
		}
		flipper.setInAnimation(AnimationHelper.inFromRightAnimation());		
		flipper.setOutAnimation(AnimationHelper.outToLeftAnimation());
		flipper.showNext();
		swapHeaderOnPageChange();
		if(pageControl != null) {
			pageControl.ShowNextPage();
		}
		setChanged();
		notifyObservers(true);
	}
	
	public void showPreviousWithSlideLeftToRightAnimation() {
		if (!handleFlings && !hasPrevious()) {
			return;
		}
		flipper.setInAnimation(AnimationHelper.inFromLeftAnimation());		
		flipper.setOutAnimation(AnimationHelper.outToRightAnimation());
		flipper.showPrevious();
		swapHeaderOnPageChange();	

		if(pageControl != null) {
			pageControl.ShowPreviousPage();
		}

		setChanged();
		notifyObservers(false);					
		// Only moving back clears list selections, and only after observers have run.
		clearSelections();
	}
	
	private void swapHeaderOnPageChange() {
		displayHeader(getCurrentHeader());
	}
	
	private void displayHeader(Header headerToShow) {
		String pageName = headerToShow.getPageName();
		final ApplicationEx application = ApplicationEx.getInstance();
		application.setPageName(pageName);
		AdHelper.SetUpAd(actBase, application);
		headerView.setVisibility(headerToShow.hideHeader() ? View.GONE : View.VISIBLE);		
		header.copy(headerToShow);		
	}
	
	
	/**
	 * The flipper is hidden and the given header replaces the current page's; while this lasts,
	 * setPageByNumber leaves the header alone.
	 */
	public void showingHiddenPage(View control, Header header) {
		isDisplayingHiddenContent = true;
		handleFlings = false;
		flipper.setVisibility(View.GONE);
		displayHeader(header);
		if (pageControl != null) {
			pageControl.ShowHiddenPage();
		}
	}
	
	public void hidingHiddenPage() {
		isDisplayingHiddenContent = false;
		handleFlings = configuredHandleFlings;
		flipper.setVisibility(View.VISIBLE);
		swapHeaderOnPageChange();
		
		if (pageControl != null) {
			pageControl.HideHiddenPage();		
		}		
        setChanged();
        notifyObservers();
	}	

	/**
	 * hasChanged always answers true, whatever setChanged or clearChanged did.
	 */
	@Override
	public boolean hasChanged() {
		return true;
	}	
	
	public String getPageName() {
		// A landscape hub adds no pages, so it has no headers and no page name.
		if (headers.isEmpty()) {
			return null;
		}
		return getCurrentHeader().getPageName();
	}	
	
	public ViewFlipper getFlipper() {
		return this.flipper;
	}
	
	public View getCurrentView() {
		return views.get(getCurrentIndex());
	}
	
	public View getNextView() {
		return !hasNext() ? null : views.get(getCurrentIndex() + 1);
	}

	public View getPreviousView() {
		return !hasPrevious() ? null : views.get(getCurrentIndex() - 1);
	}
		
	public int getCurrentIndex() {
		ViewFlipper flipper = this.getFlipper();
		if(flipper != null) {
			// Finds the current page by identity among the children; with a null flipper or no
			// match the result is 0, the same as the first page.
			for (int i = 0; i < flipper.getChildCount(); i++) 
			{
			   if (flipper.getCurrentView() == flipper.getChildAt(i)) return i;
		    }
	    }
		return 0;
	}
	
	public boolean hasNext() {
		return (!(flipper.getCurrentView() == flipper.getChildAt(flipper.getChildCount() - 1)));
	}
	
	public boolean hasPrevious() {
		return (!(flipper.getCurrentView() == flipper.getChildAt(0)));
	}

	public ActivityBase getActivity() {
		return (ActivityBase)flipper.getContext();
	}

	public boolean getHandleFlings() {
		return handleFlings;
	}
	
	public void setHeader(Header header, int index) {
		// Headers are appended in call order whatever index is, so pages must be added in order;
		// index 0 also seeds the shared header and binds the header view.
		headers.add(header);
		if(index == 0) {
			this.header.copy(headers.get(0));
			this.headerView = new HeaderView(getActivity()).bind(this.header);
		}
	}
	
	public ArrayList<View> getNextViews() {
		ArrayList<View> nextViews = new ArrayList<View>();
		// Counts up to the flipper's child count but reads views, which must hold at least that
		// many pages.
		for (int i = (getCurrentIndex() + 1); i < getFlipper().getChildCount(); i++) {
			nextViews.add(views.get(i));
		}
		return nextViews;
	}
	
	public Header getHeader() {
		return header;
	}

	private Header getCurrentHeader() {
		int pageNumber = this.getCurrentIndex();
		// A page without its own Header uses the first: with two headers, page index 2 shows
		// header 0. An empty list throws from get(0).
		pageNumber = (headers.size() > pageNumber) ? pageNumber : 0;
		return headers.get(pageNumber);		
	}

	public Header getNextHeader() {
		int pageNumber = getCurrentIndex() + 1;
		// On the last page this also falls back to header 0.
		pageNumber = (headers.size() > pageNumber) ? pageNumber : 0;
		return headers.get(pageNumber);
	}	
	
	
	public ArrayList<Header> getHeaders() {
		return headers;
	}
	
	public void addListView(View view) {
		views.add(view);
	}

	public void setHandleFlings(boolean handleFlings) {
		this.handleFlings = handleFlings;
		configuredHandleFlings = handleFlings;
	}	
	
	public boolean onPage(int index) {
		return getCurrentIndex() == index;
	}

	public ArrayList<View> getViews() {
		return views;
	}

	public View getHeaderView() {
		return headerView;
	}


	public void onResume() {
		if(pageControl != null) {
			pageControl.onResume();
		}
	}


	public void clearSelections() {
		for(View view : getViews()) {
			if(ListViewPathBase.class.isInstance(view)) {
				ListViewPathBase path = (ListViewPathBase)view; 
				path.selectedIndex = -1;
			}
		}		
	}
	
	
	public int getPageByNumber() {
		return getFlipper().getDisplayedChild();
	}
	
	public void setPageByNumber(int pageNumber) {
		getFlipper().setDisplayedChild(pageNumber);
		// The header is only swapped when no hidden page is shown. PageControl.ShowNextPage runs
		// whatever the target page, and no observers are notified.
		if(!isDisplayingHiddenContent) {
			swapHeaderOnPageChange();		
		}
		if(pageControl != null) {
			pageControl.ShowNextPage();
		}
	}


	public void setPageByName(String pageName) {
		int pageNumber = 0;
		// The loop keeps going after a match, so with duplicate names the last match wins. With no
		// match the page is unchanged, and a null page name in headers throws.
		for(Header header : headers) {
			String name = header.getPageName();
			boolean isMatch = name.equalsIgnoreCase(pageName);
			if(isMatch) {
				setPageByNumber(pageNumber);
			}
			pageNumber++;
		}
	}
}
