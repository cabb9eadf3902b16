package com.alrivel.cdoctor.utils;

import android.util.Log;

import com.alrivel.cdoctor.BuildConfig;

/**
 * 日志输出: every call is dropped unless ISDEBUG is true.
 */
public class LogCom {

	/** Follows the build's debug flag; LoadingActivity also hands it to the HTTP library. */
	public static final boolean ISDEBUG = BuildConfig.DEBUG;

	public static void i(String tag, String msg) {
		if (ISDEBUG) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void d(String tag, String msg) {
		if (ISDEBUG) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg) {
		if (ISDEBUG) {
			Log.e(tag, String.valueOf(msg));
		}
	}
}
