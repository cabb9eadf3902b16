/*
 * Stand-in for the Sina Weibo share SDK's handler (com.sina.weibo.sdk.api.share.IWeiboHandler):
 * a screen that wants the result of a share implements Response.
 */
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

	interface Response {
		void onResponse(BaseResponse baseResp);
	}
}
