package com.alrivel.cdoctor.weibo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.alrivel.cdoctor.models.SharedModels;
import com.alrivel.cdoctor.utils.LogCom;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

/**
 * 微博分享. The share screens hand the message over with sendWeiboMsg and then start
 * WBShareActivity, which sends it to Weibo; Weibo's answer comes back to the sending screen as a
 * new intent, read by onNewIntent (or by setStateHandle when the screen was recreated meanwhile).
 */
public class WeiboShareTools {

	private static WeiboShareTools mInstance = null;

	private IWeiboShareAPI mWeiboShareAPI = null;
	// 待分享的内容
	private SharedModels mSharedModels = null;

	private WeiboShareTools() {
	}

	public static synchronized WeiboShareTools getInstance() {
		if (mInstance == null) {
			mInstance = new WeiboShareTools();
		}
		return mInstance;
	}

	//初始化微博.
	public void initWeibo(Context context) {
		if (mWeiboShareAPI == null) {
			mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(context.getApplicationContext());
		}
	}

	/**
	 * A screen recreated while Weibo was in front receives Weibo's answer in its start intent.
	 */
	public void setStateHandle(Intent intent, Bundle savedInstanceState, IWeiboHandler.Response response) {
		if (savedInstanceState != null && mWeiboShareAPI != null) {
			mWeiboShareAPI.handleWeiboResponse(intent, response);
		}
	}

	//接收微博的返回.
	public void onNewIntent(Intent intent, IWeiboHandler.Response response) {
		if (mWeiboShareAPI != null) {
			mWeiboShareAPI.handleWeiboResponse(intent, response);
		}
	}

	//设置要分享到微博的内容.
	public void sendWeiboMsg(SharedModels sharedModels) {
		mSharedModels = sharedModels;
	}

	/**
	 * Sends the message set by sendWeiboMsg: its message text, with the Weibo logo as picture when
	 * one is set. Returns false when there is nothing to send.
	 */
	boolean shareWeiboMsg(Activity activity) {
		if (mWeiboShareAPI == null || mSharedModels == null) {
			return false;
		}
		WeiboMessage message = new WeiboMessage();
		message.text = mSharedModels.getMsgContent();
		if (mSharedModels.getWeiboLogo() != 0) {
			message.image = BitmapFactory.decodeResource(activity.getResources(), mSharedModels.getWeiboLogo());
		}
		LogCom.i("zyl", "微博分享--->" + message.text);
		return mWeiboShareAPI.sendRequest(activity, message);
	}
}
