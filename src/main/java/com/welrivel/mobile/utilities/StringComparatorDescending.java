/*
 * Sorts character sequences in descending order by comparing their String forms.
 */
package com.welrivel.mobile.utilities;

import java.util.Comparator;

public class StringComparatorDescending implements Comparator<CharSequence> 
{
	@Override
	public int compare(CharSequence object1, CharSequence object2)
	{
		String objName1 = object1.toString();
		String objName2 = object2.toString();

		// Swapping the operands reverses the order: comparing "a" with "b" gives a positive
		// result.
		return objName2.compareTo(objName1);
	}
}
