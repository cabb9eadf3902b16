/*
 * Stand-in for the Baidu map SDK's map controller (com.baidu.mapapi.map.BaiduMap). The map is a
 * renderer, so nothing is drawn: it takes the markers, status, location layer and location data
 * the screen gives it and shows none of them.
 */
package com.baidu.mapapi.map;

public class BaiduMap {

	private final UiSettings mUiSettings = new UiSettings();

	public UiSettings getUiSettings() {
		return mUiSettings;
	}

	public void setMapStatus(MapStatusUpdate update) {
	}

	public void animateMapStatus(MapStatusUpdate update, int durationMs) {
	}

	public void addOverlay(MarkerOptions options) {
	}

	public void clear() {
	}

	public void setMyLocationEnabled(boolean enabled) {
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
	}

	public void setMyLocationData(MyLocationData data) {
	}
}
