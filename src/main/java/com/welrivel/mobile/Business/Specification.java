/*
 * One specification entry read from the JSON fields Key, Val and Num. The annotations sit on the
 * setters, so the private fields keep their lowercase names.
 */
package com.welrivel.mobile.Business;

import org.codehaus.jackson.annotate.JsonProperty;

public class Specification
{
	private String key;
	private String val;
	private String num;

	@JsonProperty("Key")
	public void setKey(String key)
	{
		this.key = key;
	}

	public String getKey()
	{
		return key;
	}

	@JsonProperty("Val")
	public void setVal(String val)
	{
		this.val = val;
	}

	public String getVal()
	{
		return val;
	}

	@JsonProperty("Num")
	public void setNum(String num)
	{
		this.num = num;
	}

	public String getNum()
	{
		return num;
	}
}
