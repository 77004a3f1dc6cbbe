/*
 * Sorts character sequences in ascending order by comparing their String forms.
 */
package com.welrivel.mobile.utilities;

import java.util.Comparator;

public class StringComparatorAscending implements Comparator<CharSequence> 
{
	@Override
	public int compare(CharSequence object1, CharSequence object2)
	{
		String objName1 = object1.toString();
		String objName2 = object2.toString();

		// The comparison uses UTF-16 code units, so "B" sorts before "a".
		return objName1.compareTo(objName2);
	}
}
