/*
 * Sends HTTP requests through HttpURLConnection and returns the response body as text. doGet and
 * doPost both open a connection with the HttpConstant timeouts and then hand it to read. GET
 * appends the encoded parameters to the base URL; POST sends them as a UTF-8 form body. read turns
 * a status of 400 or more into an IOException and disconnects on every path.
 */
package com.teldavex.http.api;

import com.teldavex.http.api.impl.HttpBaseParameter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * @desc: HttpURLConnection 实现的Http请求
 */
public class HttpJavaHandler implements HttpBaseHandler {

	@Override
	public String doGet(HttpBaseParameter<?> httpParameter) throws IOException {
		// The encoded parameters follow the base URL directly; no separator is added here.
		String url = httpParameter.getBaseUrl() + httpParameter.encodeUrl();
		HttpLog.Log("GET " + url);
		HttpURLConnection conn = open(url);
		conn.setRequestMethod("GET");
		return read(conn);
	}

	@Override
	public String doPost(HttpBaseParameter<?> httpParameter) throws IOException {
		HttpLog.Log("POST " + httpParameter.getBaseUrl());
		HttpURLConnection conn = open(httpParameter.getBaseUrl());
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded; charset=UTF-8");
		OutputStream out = conn.getOutputStream();
		try {
			// The body is the same encoding that GET puts in the URL, sent as UTF-8 bytes.
			out.write(httpParameter.encodeUrl().toString().getBytes("UTF-8"));
		} finally {
			out.close();
		}
		return read(conn);
	}

	private HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(HttpConstant.CONNECT_TIMEOUT);
		conn.setReadTimeout(HttpConstant.READ_TIMEOUT);
		return conn;
	}

	private String read(HttpURLConnection conn) throws IOException {
		try {
			int code = conn.getResponseCode();
			// A 404 answer, for example, fails with "http status 404" before the body is read.
			if (code >= 400) {
				throw new IOException("http status " + code);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] bytes = new byte[4096];
			int len;
			while ((len = in.read(bytes)) != -1) {
				buffer.write(bytes, 0, len);
			}
			in.close();
			// The body is decoded as UTF-8 whatever charset the response declares.
			return buffer.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
