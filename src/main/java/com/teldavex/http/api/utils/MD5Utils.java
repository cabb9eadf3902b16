package com.teldavex.http.api.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * @desc: MD5 摘要
 */
public class MD5Utils {

	/**
	 * MD5 of the text encoded with the given charset, as 32 lower-case hex digits. Returns null
	 * when the charset is unknown.
	 */
	public static String getSysMD5(String src, String charset) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(src.getBytes(charset));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (UnsupportedEncodingException e) {
			return null;
		} catch (NoSuchAlgorithmException e) {
			return null;
		}
	}
}
