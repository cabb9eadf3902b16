package com.alrivel.cdoctor.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.alrivel.cdoctor.http.KeysManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Device and app values that HttpApiTool sends with every request. All are null until
 * initParams has run; a value that can't be read stays null and is then left out of requests.
 */
public class CommonParams {

	/** Application meta-data that holds the distribution channel, as the Umeng SDK reads it. */
	private static final String CHANNEL_META = "UMENG_CHANNEL";

	private static String CHN_PARAM = null;
	private static String APP_NAME_PARAM = null;
	private static String APP_VERSION_PARAM = null;
	private static String PLATFORM_PARAM = null;
	private static String RESOLUTION_PARAM = null;
	private static String DEVICE_ID_PARAM = null;
	private static String DEVICE_NAME_PARAM = null;
	private static String PHONE_IP_PARAM = null;
	private static String GEO_LOCATION_PARAM = null;

	public static void initParams(Context context) {
		PackageManager pm = context.getPackageManager();
		APP_NAME_PARAM = context.getPackageName();
		try {
			PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
			APP_VERSION_PARAM = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		try {
			ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle meta = appInfo.metaData;
			if (meta != null && meta.get(CHANNEL_META) != null) {
				CHN_PARAM = String.valueOf(meta.get(CHANNEL_META));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		PLATFORM_PARAM = KeysManager.ComKeys.PLATFORM_DEF;
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Width by height in pixels, e.g. "1080*1920".
		RESOLUTION_PARAM = dm.widthPixels + "*" + dm.heightPixels;
		DEVICE_ID_PARAM = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		DEVICE_NAME_PARAM = Build.MODEL;
		PHONE_IP_PARAM = readIpAddress();
		GEO_LOCATION_PARAM = readLocation(context);
	}

	/** The first IPv4 address of this device that is not a loopback one. */
	private static String readIpAddress() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * "latitude,longitude" of the last position the system knows, or null when there is none or
	 * the app may not read it.
	 */
	private static String readLocation(Context context) {
		LocationManager manager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		if (manager == null) {
			return null;
		}
		try {
			for (String provider : manager.getProviders(true)) {
				Location location = manager.getLastKnownLocation(provider);
				if (location != null) {
					return location.getLatitude() + "," + location.getLongitude();
				}
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String getCHN_PARAM() {
		return CHN_PARAM;
	}

	public static String getAPP_NAME_PARAM() {
		return APP_NAME_PARAM;
	}

	public static String getAPP_VERSION_PARAM() {
		return APP_VERSION_PARAM;
	}

	public static String getPLATFORM_PARAM() {
		return PLATFORM_PARAM;
	}

	public static String getRESOLUTION_PARAM() {
		return RESOLUTION_PARAM;
	}

	public static String getDEVICE_ID_PARAM() {
		return DEVICE_ID_PARAM;
	}

	public static String getDEVICE_NAME_PARAM() {
		return DEVICE_NAME_PARAM;
	}

	public static String getPHONE_IP_PARAM() {
		return PHONE_IP_PARAM;
	}

	public static String getGEO_LOCATION_PARAM() {
		return GEO_LOCATION_PARAM;
	}
}
