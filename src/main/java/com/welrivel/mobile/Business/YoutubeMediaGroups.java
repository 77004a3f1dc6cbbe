/*
 * A named list type whose elements are media group objects.
 */
package com.welrivel.mobile.Business;

import java.util.ArrayList;

public class YoutubeMediaGroups extends ArrayList<YoutubeMediaGroup>{
	private static final long serialVersionUID = 1796771260734006942L;
}
