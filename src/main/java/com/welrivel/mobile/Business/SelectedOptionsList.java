/*
 * A JSON list of selected options. getIds flattens it into their integer ids, in list order and
 * keeping duplicates, for membership checks such as Options.setSelectedEquipment.
 */
package com.welrivel.mobile.Business;

import java.util.ArrayList;

public class SelectedOptionsList extends ArrayList<SelectedOption>
{
	private static final long serialVersionUID = 538415248637216534L;


	public ArrayList<Integer> getIds()
	{
		ArrayList<Integer> list = new ArrayList<Integer>();
		for (SelectedOption selectedOption : this)
		{
			list.add(selectedOption.getId());
		}
		return list;
	}
}
