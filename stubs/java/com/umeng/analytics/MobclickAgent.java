/*
 * Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent): a plain replacement
 * with only the calls the app makes. It sends nothing anywhere; page and event calls are accepted
 * and dropped.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onEvent(Context context, String eventId) {
	}

	public static void onEvent(Context context, String eventId, String label) {
	}
}
