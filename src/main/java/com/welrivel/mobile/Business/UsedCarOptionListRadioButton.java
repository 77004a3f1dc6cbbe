/*
 * A radio-button list that keeps a single option selected.
 */
package com.welrivel.mobile.Business;

public class UsedCarOptionListRadioButton extends UsedCarOptionList<UsedCarOption> 
{
	private static final long serialVersionUID = 4274252435476265850L;

	
	@Override
	protected boolean isCheckbox()
	{
		return false;
	}

	/**
	 * Selects the option at selectedIndex and clears every other one. The flag records whether any
	 * option's state actually changed. Only then is one list-level event fired for the selected
	 * option's id, so passing the already-selected index fires nothing.
	 */
	@Override
	public void setSelectedIndex(int selectedIndex)
	{
		boolean propertyFired = false;
		for(int i = 0; i < size(); i++)
		{
			UsedCarOption usedCarOption = get(i);
			boolean newIsSelected = (i == selectedIndex ? true : false);
			
			if (propertyFired == false)
			{
				if (usedCarOption.getIsSelected() != newIsSelected)
					propertyFired = true;
			}
			
			usedCarOption.setIsSelected(newIsSelected);		
		}
		
		if (propertyFired)
		{
			int selectedId = get(selectedIndex).getId();
			propertyChanged.firePropertyChange(Options.PROPERTY_IS_SELECTED, selectedId+1, selectedId);
		}
		
	}

	/**
	 * If names repeat, the last match ends up selected. Deselecting clears only the matching
	 * options.
	 */
	@Override
	public void setIsSelected(String name, boolean isSelected)
	{
		for(int i = 0; i < size(); i++)
		{
			UsedCarOption usedCarOption = get(i);
			if (usedCarOption.getName().contentEquals(name))
			{
				if (isSelected)
					setSelectedIndex(i);
				else
					usedCarOption.setIsSelected(false);
			}
		}
				
	}

}
