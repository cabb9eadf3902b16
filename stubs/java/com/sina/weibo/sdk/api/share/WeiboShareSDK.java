/*
 * Stand-in for the Sina Weibo share SDK (com.sina.weibo.sdk.api.share.WeiboShareSDK). The Weibo
 * client is another app, not on this machine, so this stand-in plays its part: it takes the
 * message, posts it if it has text or a picture (an empty one fails), and answers the sending
 * activity the way the client does, with an intent carrying the result that the activity receives
 * in onNewIntent. No network is used.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sina.weibo.sdk.api.WeiboMessage;

public class WeiboShareSDK {

	private static final String EXTRA_ERR_CODE = "_weibo_resp_errcode";
	private static final String EXTRA_ERR_MSG = "_weibo_resp_errstr";

	public static IWeiboShareAPI createWeiboAPI(Context context) {
		return new ShareAPI();
	}

	private static class ShareAPI implements IWeiboShareAPI {

		@Override
		public boolean sendRequest(Activity activity, WeiboMessage message) {
			if (activity == null || message == null) {
				return false;
			}
			Intent answer = new Intent(activity, activity.getClass());
			answer.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			if (!TextUtils.isEmpty(message.text) || message.image != null) {
				answer.putExtra(EXTRA_ERR_CODE, BaseResponse.ERR_OK);
			} else {
				answer.putExtra(EXTRA_ERR_CODE, BaseResponse.ERR_FAIL);
				answer.putExtra(EXTRA_ERR_MSG, "empty message");
			}
			activity.startActivity(answer);
			return true;
		}

		@Override
		public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
			if (intent == null || handler == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
				return false;
			}
			BaseResponse response = new BaseResponse();
			response.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResponse.ERR_FAIL);
			response.errMsg = intent.getStringExtra(EXTRA_ERR_MSG);
			handler.onResponse(response);
			return true;
		}
	}
}
