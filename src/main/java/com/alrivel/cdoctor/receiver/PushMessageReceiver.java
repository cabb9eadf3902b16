package com.alrivel.cdoctor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alrivel.cdoctor.utils.LogCom;

import cn.jpush.android.api.JPushInterface;

/**
 * 推送消息接收. Takes the push service's custom message and hands its extras (the red-point JSON)
 * on as the broadcast that the main screens listen for.
 */
public class PushMessageReceiver extends BroadcastReceiver {

	public static final String MESSAGE_RECEIVED_ACTION = "com.alrivel.cdoctor.MESSAGE_RECEIVED_ACTION";
	public static final String KEY_EXTRAS = "extras";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			String extras = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
			LogCom.i("zyl", "推送自定义消息--->extras=" + extras);
			Intent msgIntent = new Intent(MESSAGE_RECEIVED_ACTION);
			msgIntent.putExtra(KEY_EXTRAS, extras);
			context.sendBroadcast(msgIntent);
		}
	}
}
