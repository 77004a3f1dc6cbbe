/*
 * A JSON list of specifications, with a lookup that picks out the requested keys.
 */
package com.welrivel.mobile.Business;

import java.util.ArrayList;
import java.util.HashMap;

import org.codehaus.jackson.annotate.JsonIgnore;

@SuppressWarnings("serial")
public class Specifications extends ArrayList<Specification>
{
	@JsonIgnore
	private static final long serialVersionUID = -7423090091424467594L;

	/**
	 * Scans in list order and stops once the map holds as many keys as were requested. Keys that
	 * are never found are simply absent. If keySpecs repeats a key, the map can never reach that
	 * size, so the whole list is scanned.
	 */
	public HashMap<String, String> getSpecs(String[] keySpecs)
	{
		HashMap<String, String> map = new HashMap<String, String>();
		for (Specification spec : this)
		{

			for (String keySpec : keySpecs)
			{
				if (keySpec.contentEquals(spec.getKey()))
				{
					map.put(spec.getKey(), spec.getVal());
					break;
				}
			}

			if (map.size() == keySpecs.length)
				return map;
		}
		return map;
	}
}
