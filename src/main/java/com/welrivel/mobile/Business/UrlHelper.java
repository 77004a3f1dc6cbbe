/*
 * Turns a stored thumbnail path into a full image URL on the image host, and can switch it to
 * another photo size. parse strips one leading tilde, turns backslashes into slashes and prefixes
 * the host path. It then rewrites the size folder and dimension suffix with the regex and logs the
 * before and after forms.
 */
package com.welrivel.mobile.Business;

import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlHelper
{
	private static final String PhotoReplacementFormat = "$1{0}$3_{1}$5";
	/**
	 * Groups: 1 is the path up to the size folder, 2 is the folder l, m, s or xs, 3 is the rest up
	 * to the last underscore, 4 is dimensions such as 320x240, and 5 is .jpg. Matching ignores
	 * case.
	 */
	private static final String PhotoUriSizeString = "^(.+/)(l|m|s|xs)(/.+)_([0-9]+[xX][0-9]+)(\\.jpg)$";
	private static Pattern PhotoUriRegex = Pattern.compile(PhotoUriSizeString , Pattern.CASE_INSENSITIVE);
	
	
	/**
	 * Each pair is {size folder, dimensions} and fills {0} and {1} of the replacement format.
	 */
	public static final String[] ExtraSmallTokens = new String[] { "xs", "64x48" };
	public static final String[] SmallTokens = new String[] { "s", "95x69" };
	public static final String[] MediumTokens = new String[] { "m", "210x150" };
	public static final String[] LargeTokens = new String[] { "l", "320x240" };
	public static final String[] None = new String[] {};
	
	/**
	 * Example: "~\2010\m\car_210x150.jpg" with SmallTokens becomes
	 * ".../files/2010/s/car_95x69.jpg". With None, or when the regex does not match, only the
	 * prefixed URL is returned.
	 */
	public static String parse(String thumbnailUrl, String[] stringTokens)
	{
		
		String replacedBackslash = replaceBackslash(stripTilda(thumbnailUrl));
		String prefixedString = "http://file.vehicleimages.example/files" + replacedBackslash;
		Matcher m = PhotoUriRegex.matcher(prefixedString);
		String results;
		if (stringTokens.length > 0)
		{			
			String replaceString = getReplaceString(stringTokens);
			results = m.replaceFirst(replaceString);
		}
		else
			results = prefixedString;
		
		logUrl(prefixedString, results);
		
		return results;
	}

	private static void logUrl(String prefixedString, String result)
	{
		Log.i("Kbb", "Url before and after regex:" + prefixedString + "\n" + result);
	}

	private static String replaceBackslash(String thumbnailUrl)
	{
		return thumbnailUrl.replace("\\", "/");
	}

	private static String stripTilda(String thumbnailUrl)
	{
		if (thumbnailUrl.startsWith("~"))
			thumbnailUrl = thumbnailUrl.substring(1);
		return thumbnailUrl;
	}

	private static String getReplaceString(String[] stringTokens)
	{
		// Needs at least two tokens. The result is used as a regex replacement, so $1, $3 and $5
		// bring back the kept groups.
		String temp = PhotoReplacementFormat.replace("{0}", stringTokens[0]);
		temp = temp.replace("{1}", stringTokens[1]);
		return temp;
	}
	
	/**
	 * Spaces become plus signs, not %20.
	 */
	public static String replaceSpaces(String imageUrl)
	{
		// spaces in any url need to be replaced
		return imageUrl.replace(" ", "+");
	}

}
