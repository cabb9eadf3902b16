/*
 * Stand-in for the Baidu map SDK's navigation entry (com.baidu.mapapi.navi.BaiduMapNavigation):
 * no navigation is ever opened, so there is nothing to finish.
 */
package com.baidu.mapapi.navi;

import android.content.Context;

public class BaiduMapNavigation {

	public static void finish(Context context) {
	}
}
