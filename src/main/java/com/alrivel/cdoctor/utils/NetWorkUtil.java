package com.alrivel.cdoctor.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alrivel.cdoctor.AlrivelApplication;

/**
 * 网络状态
 */
public class NetWorkUtil {

	/** True when the active network is connected. */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** Same check through the application context. */
	public static boolean isNetworkAvailable() {
		return isNetworkAvailable(AlrivelApplication.INSTANCE);
	}
}
