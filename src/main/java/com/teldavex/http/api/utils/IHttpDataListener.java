package com.teldavex.http.api.utils;

/**
 * @desc: Http网络数据回调
 */
public interface IHttpDataListener<T, V, M> {

	/**
	 * @desc: 数据接收成功的回调方法
	 * 
	 * @param tag
	 * @param susCode
	 * @param result
	 */
	public void onHttpRecvOK(T tag, V susCode, M result);

	/**
	 * @desc: 数据接收失败的回调方法
	 * 
	 * @param tag
	 * @param errorCode
	 * @param errorInfo
	 */
	public void onHttpRecvError(T tag, V errorCode, M errorInfo);
}
