package com.welrivel.mobile.Business;

/**
 * One media$thumbnail of a feed entry; nothing reads its fields.
 */
public class YoutubeThumbnail {
}
