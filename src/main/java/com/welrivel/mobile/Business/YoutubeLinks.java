/*
 * A named list type that lets Jackson bind an entry's "link" array as links.
 */
package com.welrivel.mobile.Business;

import java.util.ArrayList;

public class YoutubeLinks extends ArrayList<YoutubeLink>{
	private static final long serialVersionUID = -881522785151333107L;
	
}
