/*
 * Stand-in for the Sina Weibo share SDK's API (com.sina.weibo.sdk.api.share.IWeiboShareAPI).
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMessage;

public interface IWeiboShareAPI {

	/**
	 * Hands the message to Weibo; the answer comes back to {@code activity} as a new intent,
	 * which {@link #handleWeiboResponse} reads. Returns false when nothing was sent.
	 */
	boolean sendRequest(Activity activity, WeiboMessage message);

	/**
	 * Passes the answer carried by {@code intent} to {@code handler}. Returns false when the
	 * intent carries no answer.
	 */
	boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);
}
