/*
 * Shared HTTP settings: a log tag, a mutable debug switch that HttpLog checks, and two 10000
 * timeout values.
 */
package com.teldavex.http.api;

public final class HttpConstant {

	public static final String LOG = "HttpLog";
	public static boolean isDebug = true;

	/** 链接超时时间 */
	public final static int CONNECT_TIMEOUT = 10 * 1000;
	/** 读取超时时间 */
	public final static int READ_TIMEOUT = 10 * 1000;

	public static void setDebug(boolean isDebug) {
		HttpConstant.isDebug = isDebug;
	}
}
