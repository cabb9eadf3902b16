/*
 * Stand-in for the Baidu map SDK's route planner (com.baidu.mapapi.utils.route.BaiduMapRoutePlan):
 * it opens nothing and answers that no route page was opened.
 */
package com.baidu.mapapi.utils.route;

import android.content.Context;

public class BaiduMapRoutePlan {

	public static boolean openBaiduMapTransitRoute(RouteParaOption option, Context context) {
		return false;
	}
}
