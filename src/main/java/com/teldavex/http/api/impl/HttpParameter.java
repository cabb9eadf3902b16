/*
 * Bundle-backed request parameters that turn their entries into a URL-encoded key=value string
 * joined by "&".
 */
package com.teldavex.http.api.impl;

import android.os.Bundle;

import java.net.URLEncoder;

/**
 * @desc: Http 参数封装
 */
public class HttpParameter extends HttpBaseParameter<Bundle> {


	public HttpParameter(String baseUrl, Bundle params, int type, int tag) {
		super(baseUrl, params, type, tag);
	}

	@Override
	public StringBuilder encodeUrl() {
		StringBuilder sb = new StringBuilder();
		boolean first = true;
		if (getParams() != null) {
			for (String key : getParams().keySet()) {
				if (first) {
					// Only GET gets a leading "?", so GET with a="x y" and b holding no string
					// gives "?a=x+y&b=", while POST gets the bare pairs.
					if (getType() == Type.GET)
						sb.append("?");
					first = false;
				} else {
					sb.append("&");
				}
				String value = getParams().getString(key);
				if (value != null) {
					String encodedValue = URLEncoder.encode(value);
					sb.append(key + "=" + encodedValue);
				} else {
					sb.append(key + "=");
				}
			}
		}
		return sb;
	}
}
