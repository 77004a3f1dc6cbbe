/*
 * Gives a list of Specification objects its own type, with nothing added to ArrayList.
 */
package com.welrivel.mobile.views;

import com.welrivel.mobile.Business.Specification;

import java.util.ArrayList;

public class UsedCarSpecifications extends ArrayList<Specification>
{
	private static final long serialVersionUID = -8299862522130409707L;
}
