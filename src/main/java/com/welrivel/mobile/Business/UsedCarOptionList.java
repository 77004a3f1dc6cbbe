/*
 * An ArrayList of options with the name and selection queries shared by the checkbox and
 * radio-button lists. Subclasses decide how selection by index or by name is applied. Name lookups
 * compare with contentEquals and scan in list order.
 */
package com.welrivel.mobile.Business;

import java.util.ArrayList;

public abstract class UsedCarOptionList<T extends UsedCarOption> extends ArrayList<T>
{
	private static final long serialVersionUID = -8682831542549265230L;
	
	/**
	 * A separate notifier owned by the list, which subclasses use to announce list-level selection
	 * changes.
	 */
	PropertyChanged propertyChanged = new PropertyChanged();
	
	public String [] getNames()
	{
		String [] list = new String[size()];
		for(int i = 0; i < size(); i++)
		{
			UsedCarOption usedCarOption = get(i);
			list[i] = usedCarOption.getName();
		}
		return list;
	}
	
	/**
	 * Returns the first selected position. It also returns 0 when nothing is selected or the list
	 * is empty, so 0 alone does not prove the first option is selected.
	 */
	public int getSelectedIndex()
	{
		for(int i = 0; i < size(); i++)
		{
			UsedCarOption usedCarOption = get(i);
			if (usedCarOption.getIsSelected())
				return i;
		}
		return 0;
	}

	public ArrayList<Integer> getSelectedIndices()
	{
		ArrayList<Integer> allSelected = new ArrayList<Integer>();
		for(int i = 0; i < size(); i++)
		{
			UsedCarOption usedCarOption = get(i);
			if (usedCarOption.getIsSelected())
				allSelected.add(i);
		}
		return allSelected;
	}
	
	public abstract void setSelectedIndex(int selectedIndex);
	
	protected abstract boolean isCheckbox();
	
	public abstract void setIsSelected(String name, boolean isSelected);
		
	/**
	 * Returns the id of the first selected option as text, or "" when none is selected.
	 */
	public String getSelectionHistory()
	{
		for(int i = 0; i < size(); i++)
		{
			UsedCarOption usedCarOption = get(i);
			if (usedCarOption.getIsSelected())
				return Integer.toString(usedCarOption.getId());
		}
		
		return "";
	}

	/**
	 * The first option with that name decides the result. Unknown names give false.
	 */
	public boolean getIsSelected(String name)
	{
		for(int i = 0; i < size(); i++)
		{
			UsedCarOption usedCarOption = get(i);
			if (usedCarOption.getName().contentEquals(name))
				return usedCarOption.getIsSelected();
		}
		return false;			
	}

	public boolean containsName(String name)
	{
		for(int i = 0; i < size(); i++)
		{
			UsedCarOption usedCarOption = get(i);
			if (usedCarOption.getName().contentEquals(name))
				return true;
		}
		
		return false;
	}

}
