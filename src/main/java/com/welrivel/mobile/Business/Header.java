package com.welrivel.mobile.Business;

import com.welrivel.mobile.DataBinding.DataBinding;

/**
 * The header shown above a page: the page name, the selection made so far and the one to make.
 * Bound views follow the setters' property changes.
 */
public class Header extends DataBinding {

	private String pageName;
	private String selectionToMake;
	private String selectionMade;
	private boolean hideHeader;

	public Header() {
	}

	public Header(String pageName, String selectionToMake, String selectionMade, boolean hideHeader) {
		this.pageName = pageName;
		this.selectionToMake = selectionToMake;
		this.selectionMade = selectionMade;
		this.hideHeader = hideHeader;
	}

	/**
	 * Takes the other header's values, telling bound views of each change.
	 */
	public void copy(Header header) {
		setPageName(header.getPageName());
		setSelectionToMake(header.getSelectionToMake());
		setSelectionMade(header.getSelectionMade());
		hideHeader = header.hideHeader();
	}

	public String getPageName() {
		return pageName;
	}

	public void setPageName(String pageName) {
		String oldValue = this.pageName;
		this.pageName = pageName;
		firePropertyChange("PageName", oldValue, pageName);
	}

	public String getSelectionToMake() {
		return selectionToMake;
	}

	public void setSelectionToMake(String selectionToMake) {
		String oldValue = this.selectionToMake;
		this.selectionToMake = selectionToMake;
		firePropertyChange("SelectionToMake", oldValue, selectionToMake);
	}

	public String getSelectionMade() {
		return selectionMade;
	}

	public void setSelectionMade(String selectionMade) {
		String oldValue = this.selectionMade;
		this.selectionMade = selectionMade;
		firePropertyChange("SelectionMade", oldValue, selectionMade);
	}

	public boolean hideHeader() {
		return hideHeader;
	}
}
