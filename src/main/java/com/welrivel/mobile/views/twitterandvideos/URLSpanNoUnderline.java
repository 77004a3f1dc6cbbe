/*
 * A URLSpan that keeps the parent's link styling but turns the underline off after the parent has
 * set it.
 */
package com.welrivel.mobile.views.twitterandvideos;

import android.text.TextPaint;
import android.text.style.URLSpan;

/**
 * A URLSpan drawn without its underline.
 */
public class URLSpanNoUnderline extends URLSpan
{
	public URLSpanNoUnderline(String url)
	{
		super(url);
	}

	@Override
	public void updateDrawState(TextPaint ds)
	{
		super.updateDrawState(ds);
		ds.setUnderlineText(false);
	}
}
