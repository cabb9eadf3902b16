/*
 * Backend stand-in (stubs/server): a small HTTP server on the JDK's com.sun.net.httpserver that
 * answers the app's REST requests under /api/v3 (GET with a query, POST with a form body, the
 * multipart photo upload) from the data in stubs/server/data.json and its in-memory state, and
 * serves the placeholder images in stubs/server/images under /images/. The app is pointed at it
 * with the system property cdoctor.base_url (see UrlManager.getMobileBaseUrl).
 */
package com.alrivel.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class CdoctorServer {

	public static final String API = "/api/v3";
	public static final String IMAGES = "/images/";

	private final HttpServer mServer;
	private final ExecutorService mExecutor;
	private final Store mStore;
	private final ApiHandler mApi;

	private CdoctorServer(int port, File dir) throws IOException {
		mStore = new Store(dir);
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		mApi = new ApiHandler(mStore, "http://127.0.0.1:" + mServer.getAddress().getPort());
		mExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "cdoctor-stub-server");
				t.setDaemon(true);
				return t;
			}
		});
		mServer.setExecutor(mExecutor);
		mServer.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				serve(exchange);
			}
		});
	}

	/** Starts the server on 127.0.0.1; port 0 takes a free port. Data comes from stubs/server. */
	public static CdoctorServer start(int port) throws IOException {
		CdoctorServer server = new CdoctorServer(port, new File("stubs/server"));
		server.mServer.start();
		return server;
	}

	public String getBaseUrl() {
		return "http://127.0.0.1:" + mServer.getAddress().getPort() + API;
	}

	public void stop() {
		mServer.stop(0);
		mExecutor.shutdownNow();
	}

	/** The SMS code last issued to the mobile by /sms_code and still valid, or null (no SMS gateway here). */
	public String lastSmsCode(String mobile) {
		synchronized (mApi) {
			return mStore.smsCode(mobile);
		}
	}

	/**
	 * Payment side of the stand-in: orders stay unpaid; only a test may report an order as paid.
	 * Returns false when no such order waits for payment.
	 */
	public boolean setOrderPaid(int orderId) {
		synchronized (mApi) {
			return mApi.pay(orderId);
		}
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8000;
		CdoctorServer server = start(port);
		System.out.println(server.getBaseUrl());
	}

	private void serve(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getRawPath();
			if (path.startsWith(IMAGES)) {
				serveImage(exchange, path.substring(IMAGES.length()));
				return;
			}
			if (!path.startsWith(API + "/")) {
				send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				return;
			}
			ApiHandler.Request request = new ApiHandler.Request();
			request.method = exchange.getRequestMethod();
			request.path = path.substring(API.length());
			parseForm(exchange.getRequestURI().getRawQuery(), request.params);
			byte[] body = readAll(exchange.getRequestBody());
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/form-data")) {
				parseMultipart(body, type, request);
			} else if (body.length > 0) {
				parseForm(new String(body, StandardCharsets.UTF_8), request.params);
			}
			String json;
			synchronized (mApi) {
				json = mApi.handle(request);
			}
			if (json == null) {
				send(exchange, 404, "application/json; charset=utf-8",
						"{\"code\":\"404\",\"message\":\"no such path\"}".getBytes(StandardCharsets.UTF_8));
			} else {
				send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private void serveImage(HttpExchange exchange, String name) throws IOException {
		File file = new File(new File(mStore.dir, "images"), name);
		if (name.contains("/") || name.contains("..") || !file.isFile()) {
			send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	private static void parseForm(String form, Map<String, String> params) throws UnsupportedEncodingException {
		if (form == null || form.isEmpty()) return;
		for (String pair : form.split("&")) {
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
			params.put(key, value);
		}
	}

	/** Takes the text fields of a multipart/form-data body; the photo files are accepted and dropped. */
	private static void parseMultipart(byte[] body, String type, ApiHandler.Request request) {
		int at = type.indexOf("boundary=");
		if (at < 0) return;
		String boundary = type.substring(at + 9).replace("\"", "").split(";")[0].trim();
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delimiter, 0);
		while (pos >= 0) {
			int start = pos + delimiter.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
			start += 2; // CRLF after the boundary
			int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			int next = indexOf(body, delimiter, start);
			if (headerEnd < 0 || next < 0) break;
			String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
			int contentEnd = next - 2; // CRLF before the next boundary
			byte[] content = new byte[Math.max(0, contentEnd - headerEnd - 4)];
			System.arraycopy(body, headerEnd + 4, content, 0, content.length);
			Map<String, String> disposition = new LinkedHashMap<String, String>();
			for (String line : headers.split("\r\n")) {
				if (line.toLowerCase().startsWith("content-disposition:")) {
					for (String item : line.substring(20).split(";")) {
						int eq = item.indexOf('=');
						if (eq > 0) {
							disposition.put(item.substring(0, eq).trim(), item.substring(eq + 1).trim().replace("\"", ""));
						}
					}
				}
			}
			String name = disposition.get("name");
			if (name != null && !disposition.containsKey("filename")) {
				request.params.put(name, new String(content, StandardCharsets.UTF_8));
			}
			pos = next;
		}
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) continue outer;
			}
			return i;
		}
		return -1;
	}
}
