/*
 * Adds nothing to ViewHolderVideoAndTwitter; VideosArrayAdapter creates it for video rows.
 */
package com.welrivel.mobile.views.twitterandvideos;

public class ViewHolderVideo extends ViewHolderVideoAndTwitter
{
}
