/*
 * A checkbox list in which any number of options can be selected at once.
 */
package com.welrivel.mobile.Business;

public class UsedCarOptionListCheckbox extends UsedCarOptionList<UsedCarOptionCheckBox>
{
	private static final long serialVersionUID = 3180599651342955788L;
		
	@Override
	protected boolean isCheckbox()
	{
		return true;
	}

	/**
	 * Sets every option with the given name, not just the first.
	 */
	@Override
	public void setIsSelected(String name, boolean isSelected)
	{
		for(int i = 0; i < size(); i++)
		{
			UsedCarOption usedCarOption = get(i);
			if (usedCarOption.getName().contentEquals(name))
			{
				usedCarOption.setIsSelected(isSelected);
			}
		}	
	}

	/**
	 * Has no effect on this list; selection goes through setIsSelected by name.
	 */
	@Override
	public void setSelectedIndex(int selectedIndex)
	{
	}

	
}
