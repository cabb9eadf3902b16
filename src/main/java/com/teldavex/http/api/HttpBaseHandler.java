package com.teldavex.http.api;

import com.teldavex.http.api.impl.HttpBaseParameter;

import java.io.IOException;

/**
 * @desc: Http请求基类
 */
public interface HttpBaseHandler {

	/**
	 * @desc: execute get method.
	 * 
	 * @param httpParameter
	 * @return
	 */
	public String doGet(HttpBaseParameter<?> httpParameter) throws IOException;

	/**
	 * @desc: execute post method.
	 * 
	 * @param httpParameter
	 * @return
	 */
	public String doPost(HttpBaseParameter<?> httpParameter) throws IOException;
}
