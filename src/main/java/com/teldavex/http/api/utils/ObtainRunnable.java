/*
 * Task that performs one HTTP request through HttpTool and reports the result to an optional
 * listener, keyed by the parameter's tag. Both fields are set by constructor or setters before
 * run; callbacks run on whichever thread executes run.
 */
package com.teldavex.http.api.utils;

import android.text.TextUtils;

import com.teldavex.http.api.impl.HttpBaseParameter;
import com.teldavex.http.api.impl.HttpTool;

/**
 * @desc: Runnable方式获取网络数据
 */
public class ObtainRunnable implements Runnable {

	private HttpBaseParameter<?> mHttpParameter = null;
	/**
	 * The generic types fix callbacks to an Integer tag, an Integer code and a String payload.
	 */
	private IHttpDataListener<Integer, Integer, String> mIHttpDataListener = null;

	public ObtainRunnable() {

	}

	public ObtainRunnable(
			IHttpDataListener<Integer, Integer, String> mIHttpDataListener,
			HttpBaseParameter<?> mHttpParameter) {

		this.mIHttpDataListener = mIHttpDataListener;
		this.mHttpParameter = mHttpParameter;
	}

	public void setmIHttpDataListener(
			IHttpDataListener<Integer, Integer, String> mIHttpDataListener) {
		this.mIHttpDataListener = mIHttpDataListener;
	}

	public IHttpDataListener<Integer, Integer, String> getmIHttpDataListener() {
		return mIHttpDataListener;
	}

	public void setmHttpParameter(HttpBaseParameter<?> mHttpParameter) {
		this.mHttpParameter = mHttpParameter;
	}

	public HttpBaseParameter<?> getmHttpParameter() {
		return mHttpParameter;
	}

	/**
	 * The listener is optional; with none set, results are dropped.
	 */
	private void onHttpRecvOK(int tag, int susCode, String result) {
		if (mIHttpDataListener != null)
			mIHttpDataListener.onHttpRecvOK(tag, susCode, result);
	}

	private void onHttpRecvError(int tag, int errorCode, String errorInfo) {
		if (mIHttpDataListener != null)
			mIHttpDataListener.onHttpRecvError(tag, errorCode, errorInfo);
	}

	@Override
	public void run() {
		if (mHttpParameter != null) {
			try {
				String mResponse = HttpTool.getInstance().requsetData(
						mHttpParameter);
				// A null or empty response counts as failure with DATA_IS_NULL, not as success.
				if (!TextUtils.isEmpty(mResponse)) {
					onHttpRecvOK(mHttpParameter.getTag(),
							DataKeys.NetKey.DATA_IS_SUS, mResponse);
				} else {
					onHttpRecvError(mHttpParameter.getTag(),
							DataKeys.NetKey.DATA_IS_NULL, "data is null.");
				}
			} catch (Exception e) {
				// Any exception, including IOException from the request, becomes CONNECT_FAIL; the
				// message passed on may be null.
				onHttpRecvError(mHttpParameter.getTag(),
						DataKeys.NetKey.CONNECT_FAIL, e.getMessage());
			}
		} else {
			// no parameter, so no tag: report with the default tag
			onHttpRecvError(-1,
					DataKeys.NetKey.PARAMS_IS_NULL, "params is null.");
		}
	}
}
