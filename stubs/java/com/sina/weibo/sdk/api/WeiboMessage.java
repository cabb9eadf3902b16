/*
 * Stand-in for the Sina Weibo share SDK's message (package com.sina.weibo.sdk.api): the text and
 * the picture of a post.
 */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class WeiboMessage {

	public String text;
	public Bitmap image;
}
