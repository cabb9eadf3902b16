package com.teldavex.http.api.impl;

import com.teldavex.http.api.utils.IHttpDataListener;

/**
 * @desc: 请求参数基类
 */
public abstract class HttpBaseParameter<P> {

	private String baseUrl = null;
	private P params = null;
	private int tag = -1;
	/**
	 * A type matching neither Type.GET nor Type.POST makes HttpTool.requsetData return null
	 * without sending anything.
	 */
	private int type = 0;
	private IHttpDataListener<?, ?, ?> mIHttpDataListener = null;

	public HttpBaseParameter(String baseUrl, P params, int type, int tag) {
		this.baseUrl = baseUrl;
		this.params = params;
		this.type = type;
		this.tag = tag;
	}

	public void setmIHttpDataListener(
			IHttpDataListener<?, ?, ?> mIHttpDataListener) {
		this.mIHttpDataListener = mIHttpDataListener;
	}

	public IHttpDataListener<?, ?, ?> getmIHttpDataListener() {
		return mIHttpDataListener;
	}

	/**
	 * @desc: 获取请求的baseUrl
	 * 
	 * @return
	 */
	public String getBaseUrl() {
		return baseUrl;
	}

	/**
	 * @desc: 设置baseUrl
	 * 
	 * @param baseUrl
	 */
	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	/**
	 * @desc: 获取请求的参数列表
	 * 
	 * @return
	 */
	public P getParams() {
		return params;
	}

	/**
	 * @desc: 设置请求参数列表
	 * 
	 * @param params
	 */
	public void setParams(P params) {
		this.params = params;
	}

	/**
	 * @desc: 获取请求标记
	 * 
	 * @return
	 */
	public int getTag() {
		return tag;
	}

	/**
	 * @desc: 设置请求标记
	 * 
	 * @param tag
	 */
	public void setTag(int tag) {
		this.tag = tag;
	}

	/**
	 * @desc: 获取请求类型
	 * 
	 * @return
	 */
	public int getType() {
		return type;
	}

	/**
	 * @desc: 设置请求的类型
	 * 
	 * @param type
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Builds the encoded parameter string from params; HttpParameter starts it with "?" only when
	 * the type is Type.GET.
	 */
	public abstract StringBuilder encodeUrl();

	/**
	 * @desc: 支持的网络请求方式
	 */
	public interface Type {

		/**
		 * HttpTool switches on these codes, so they must stay distinct from each other.
		 */
		public int GET = 0x2002;
		public int POST = 0x2001;
	}
}
