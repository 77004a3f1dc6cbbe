/*
 * A checkbox option that also carries the server flags for option relationships and price
 * adjustment. It notifies listeners whenever its selection is set.
 */
package com.welrivel.mobile.Business;

import org.codehaus.jackson.annotate.JsonProperty;

public class UsedCarOptionCheckBox extends UsedCarOption 
{
	@JsonProperty("HasOptionRelationships")
	private boolean HasOptionRelationships;

	@JsonProperty("HasPriceAdjustment")
	private boolean HasPriceAdjustment;

	

	public boolean isHasOptionRelationships()
	{
		return HasOptionRelationships;
	}

	public boolean isHasPriceAdjustment()
	{
		return HasPriceAdjustment;
	}

	public void setHasOptionRelationships(boolean HasOptionRelationships)
	{
		this.HasOptionRelationships = HasOptionRelationships;
	}

	public void setHasPriceAdjustment(boolean HasPriceAdjustment)
	{
		this.HasPriceAdjustment = HasPriceAdjustment;
	}

	/**
	 * The old value is read before the base setter runs, so the event reports the real transition
	 * under Options.PROPERTY_IS_SELECTED.
	 */
	@Override
	public void setIsSelected(boolean isSelected)
	{
		boolean oldValue = getIsSelected();
		super.setIsSelected(isSelected);
		firePropertyChange(Options.PROPERTY_IS_SELECTED, oldValue, isSelected);
	}

}
