/*
 * Stand-in for the Baidu map SDK's map controller (com.baidu.mapapi.map.BaiduMap). The map is a
 * renderer, so nothing is drawn: it keeps the markers, status, location layer and location data it
 * is given, so the screen's state can be read back.
 */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	private final UiSettings mUiSettings = new UiSettings();
	private final List<MarkerOptions> mMarkers = new ArrayList<MarkerOptions>();
	private MapStatus mMapStatus = new MapStatus.Builder().build();
	private boolean mMyLocationEnabled = false;
	private MyLocationData mLocationData = null;

	BaiduMap() {
	}

	public UiSettings getUiSettings() {
		return mUiSettings;
	}

	public void setMapStatus(MapStatusUpdate update) {
		mMapStatus = update.applyTo(mMapStatus);
	}

	/** Nothing is animated: the status is applied at once. */
	public void animateMapStatus(MapStatusUpdate update, int durationMs) {
		setMapStatus(update);
	}

	public MapStatus getMapStatus() {
		return mMapStatus;
	}

	public void addOverlay(MarkerOptions options) {
		mMarkers.add(options);
	}

	public List<MarkerOptions> getMarkers() {
		return new ArrayList<MarkerOptions>(mMarkers);
	}

	/** Removes every overlay. */
	public void clear() {
		mMarkers.clear();
	}

	public void setMyLocationEnabled(boolean enabled) {
		mMyLocationEnabled = enabled;
	}

	public boolean isMyLocationEnabled() {
		return mMyLocationEnabled;
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
	}

	public void setMyLocationData(MyLocationData data) {
		mLocationData = data;
	}

	public MyLocationData getLocationData() {
		return mLocationData;
	}
}
