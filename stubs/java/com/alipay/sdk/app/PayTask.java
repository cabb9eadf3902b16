/*
 * Stand-in for the Alipay payment SDK's PayTask (the SDK can't be had for this build). It moves no
 * money and contacts no one: pay() always answers the "cancelled" status, so every order stays
 * unpaid.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private static final String STATUS_CANCELED = "6001";

	public PayTask(Activity activity) {
	}

	/**
	 * Blocks like the real call, so it must run off the main thread. The answer has the form
	 * resultStatus={status};memo={text};result={order info on success, else empty}.
	 */
	public String pay(String orderInfo, boolean isShowPayLoading) {
		return "resultStatus={" + STATUS_CANCELED + "};memo={not paid: payment cancelled};result={}";
	}
}
