/*
 * A review held as a map from section key to section text, read by ReviewBinder.
 */
package com.welrivel.mobile.Business;

import java.util.HashMap;

public class Review extends HashMap<String, String>{

	private static final long serialVersionUID = -4753510482105795073L;

}
