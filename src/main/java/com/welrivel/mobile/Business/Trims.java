/*
 * A list of Trim. getTypeOf names the element type, and fresh returns a new empty Trims.
 */
package com.welrivel.mobile.Business;

public class Trims extends BusinessList<Trim>
{
	private static final long serialVersionUID = 2907853487045778298L;

	@Override
	public Class<Trim> getTypeOf()
	{
		return Trim.class;
	}

	@Override
	public BusinessList<Trim> fresh()
	{
		return new Trims();
	}

	/**
	 * The placeholders are positional, not in query order: {1} is the year although it comes last.
	 */
	@Override
	protected String getRelativeUrl()
	{
		return "trims?vehicleclass={0}&manufacturerId={2}&modelId={3}&year={1}";
	}
}
