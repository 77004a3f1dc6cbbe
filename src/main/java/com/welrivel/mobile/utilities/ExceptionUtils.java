package com.welrivel.mobile.utilities;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ExceptionUtils {

	/**
	 * The exception with its stack trace, as text; "" for null.
	 */
	public static String asString(Throwable e) {
		if (e == null)
			return "";
		StringWriter writer = new StringWriter();
		e.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}

	public static void printStackTrace(Throwable e) {
		Log.e("Kbb", asString(e));
	}
}
