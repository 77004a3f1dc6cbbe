package com.welrivel.mobile.Business;

/**
 * A feed entry's title object; nothing reads its fields.
 */
public class YoutubeTitle {
}
