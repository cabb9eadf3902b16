package com.alrivel.cdoctor.weibo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.alrivel.cdoctor.R;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;

/**
 * 微博分享. Started by the share screens after WeiboShareTools.sendWeiboMsg: sends the message to
 * Weibo, shows Weibo's answer and closes. With nothing to send it closes at once.
 */
public class WBShareActivity extends Activity implements IWeiboHandler.Response {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WeiboShareTools.getInstance().initWeibo(this);
		WeiboShareTools.getInstance().setStateHandle(getIntent(), savedInstanceState, this);
		// Sent only on the first start; a recreated screen waits for the answer.
		if (savedInstanceState == null && !WeiboShareTools.getInstance().shareWeiboMsg(this)) {
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		WeiboShareTools.getInstance().onNewIntent(intent, this);
	}

	@Override
	public void onResponse(BaseResponse baseResp) {
		switch (baseResp.errCode) {
		case BaseResponse.ERR_OK://成功
			Toast.makeText(this, R.string.weibosdk_demo_toast_share_success, Toast.LENGTH_LONG).show();
			break;
		case BaseResponse.ERR_CANCEL://取消
			Toast.makeText(this, R.string.weibosdk_demo_toast_share_canceled, Toast.LENGTH_LONG).show();
			break;
		case BaseResponse.ERR_FAIL://失败
			Toast.makeText(this,
					getString(R.string.weibosdk_demo_toast_share_failed) + "Error Message: " + baseResp.errMsg,
					Toast.LENGTH_LONG).show();
			break;
		}
		finish();
	}
}
