/*
 * Process-wide singleton that runs one request by its type: POST or GET goes to a new
 * HttpJavaHandler, the outcome is logged, and the handler's response string is returned unchanged.
 */
package com.teldavex.http.api.impl;

import android.text.TextUtils;

import com.teldavex.http.api.HttpJavaHandler;
import com.teldavex.http.api.HttpLog;

import java.io.IOException;

public final class HttpTool {

	private static volatile HttpTool mHttpTool = null;

	private HttpTool() {

	}

	/**
	 * Double-checked locking; the volatile field makes the built instance visible to other
	 * threads.
	 */
	public static HttpTool getInstance() {
		if (mHttpTool == null) {
			synchronized (HttpTool.class) {
				if (mHttpTool == null)
					mHttpTool = new HttpTool();
			}
		}
		return mHttpTool;
	}

	public String requsetData(HttpBaseParameter<?> httpParameter)
			throws IOException {
		String mResponse = null;
		int mType = httpParameter.getType();
		// Any other type matches no case and returns null, which ObtainRunnable reports as empty
		// data.
		switch (mType) {
		case HttpBaseParameter.Type.POST:
			mResponse = doPost(httpParameter);
			break;
		case HttpBaseParameter.Type.GET:
			mResponse = doGet(httpParameter);
			break;
		}
		return mResponse;
	}

	private String doGet(HttpBaseParameter<?> httpParameter) throws IOException {
		HttpJavaHandler handler = new HttpJavaHandler();
		String response = handler.doGet(httpParameter);
		// Both outcomes go through HttpLog.Err, so they appear only while debug logging is on.
		if (!TextUtils.isEmpty(response)) {
			HttpLog.Err("complete.");
		} else {
			HttpLog.Err("response is empty.");
		}
		return response;
	}

	private String doPost(HttpBaseParameter<?> httpParameter) throws IOException {
		HttpJavaHandler handler = new HttpJavaHandler();
		String response = handler.doPost(httpParameter);
		if (!TextUtils.isEmpty(response)) {
			HttpLog.Err("complete.");
		} else {
			HttpLog.Err("response is empty.");
		}
		return response;
	}
}
