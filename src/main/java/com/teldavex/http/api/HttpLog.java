/*
 * Sends debug and error lines to the Android log under HttpConstant.LOG while isDebug holds,
 * printing null as "null".
 */
package com.teldavex.http.api;

import android.util.Log;

public final class HttpLog {

	public static void Log(String msg) {
		if (HttpConstant.isDebug) {
			Log.d(HttpConstant.LOG, msg == null ? "null" : msg);
		}
	}

	public static void Err(String msg) {
		if (HttpConstant.isDebug) {
			Log.e(HttpConstant.LOG, msg == null ? "null" : msg);
		}
	}
}
