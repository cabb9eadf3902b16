/*
 * Stand-in for the Umeng update SDK (com.umeng.update.UmengUpdateAgent): a plain replacement with
 * only the calls the app makes. It asks no server, so no update is ever offered.
 */
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void update(Context context) {
	}
}
