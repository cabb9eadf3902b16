/*
 * Holds constants for conversion reporting: the report URL with the app ID in its path, an ID,
 * keys for signing and encryption, and the muid and conv_time parameter names.
 */
package com.alrivel.cdoctor.utils;

/**
 * 广点通
 */
public class GDTUtils {
	public static final String GDT_URL = "http://t.gdt.qq.com/conv/app/YOUR_GDT_APP_ID/conv?";
	
	//监测ID
	public static final String GDT_APPID = "YOUR_GDT_APP_ID";
	//签名key
	public static final String GDT_SIGN_KEY = "YOUR_GDT_SIGN_KEY";
	//加密key
	public static final String GDT_ENCRYPT_KEY = "YOUR_GDT_ENCRYPT_KEY";
	
	public static final String GDT_MUID = "muid";
	public static final String GDT_CONV_TIME = "conv_time";
}
