/*
 * Runs ObtainRunnable synchronously against a local JDK HttpServer that echoes the request. This
 * lets each test check exactly what was sent, and which listener callback answered with which code
 * and tag. The server starts before each test and stops after it.
 */
package com.teldavex.http.api;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.sun.net.httpserver.HttpServer;
import com.teldavex.http.api.impl.HttpBaseParameter;
import com.teldavex.http.api.impl.HttpParameter;
import com.teldavex.http.api.utils.DataKeys;
import com.teldavex.http.api.utils.IHttpDataListener;
import com.teldavex.http.api.utils.ObtainRunnable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class ObtainRunnableTest {

	private HttpServer server;
	private String base;

	/** Echoes method, query and body, so the test sees what arrived. */
	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system choose a free port, which base records after start.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/echo", exchange -> {
			InputStream in = exchange.getRequestBody();
			String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			// The reply is method|raw query|body|Content-Type. A missing query or header is
			// printed as null.
			String reply = exchange.getRequestMethod() + "|" + exchange.getRequestURI().getRawQuery() + "|" + body
					+ "|" + exchange.getRequestHeaders().getFirst("Content-Type");
			byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, bytes.length);
			OutputStream out = exchange.getResponseBody();
			out.write(bytes);
			out.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		if (server != null)
			server.stop(0);
	}

	/**
	 * Keeps the arguments of whichever callback ran last.
	 */
	private static class Result implements IHttpDataListener<Integer, Integer, String> {
		int tag, code;
		String data;

		@Override
		public void onHttpRecvOK(Integer tag, Integer susCode, String result) {
			this.tag = tag;
			code = susCode;
			data = result;
		}

		@Override
		public void onHttpRecvError(Integer tag, Integer errorCode, String errorInfo) {
			this.tag = tag;
			code = errorCode;
			data = errorInfo;
		}
	}

	private Result run(String url, int type) {
		Bundle params = new Bundle();
		// The space shows whether the value is form-encoded, giving a+b.
		params.putString("name", "a b");
		Result result = new Result();
		// run() is called on the test thread, so the result is filled once it returns.
		new ObtainRunnable(result, new HttpParameter(url, params, type, 7)).run();
		return result;
	}

	@Test
	public void getSendsQueryAndPostSendsFormBody() {
		Result get = run(base + "/echo", HttpBaseParameter.Type.GET);
		assertEquals(DataKeys.NetKey.DATA_IS_SUS, get.code);
		assertEquals(7, get.tag);
		// GET puts the parameter in the query and sends no body and no Content-Type.
		assertEquals("GET|name=a+b||null", get.data);

		Result post = run(base + "/echo", HttpBaseParameter.Type.POST);
		assertEquals(DataKeys.NetKey.DATA_IS_SUS, post.code);
		assertEquals("POST|null|name=a+b|application/x-www-form-urlencoded; charset=UTF-8", post.data);
	}

	@Test
	public void failuresReportTheirCodes() {
		// The server has no /missing context and answers 404, which is still reported as
		// CONNECT_FAIL.
		assertEquals(DataKeys.NetKey.CONNECT_FAIL, run(base + "/missing", HttpBaseParameter.Type.GET).code);
		server.stop(0);
		// Set to null so stopServer does not stop the stopped server again.
		server = null;
		assertEquals(DataKeys.NetKey.CONNECT_FAIL, run(base + "/echo", HttpBaseParameter.Type.POST).code);
		Result none = new Result();
		// A null parameter object gives PARAMS_IS_NULL.
		new ObtainRunnable(none, null).run();
		assertEquals(DataKeys.NetKey.PARAMS_IS_NULL, none.code);
	}
}
