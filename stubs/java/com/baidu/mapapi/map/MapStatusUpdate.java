/*
 * Stand-in for the Baidu map SDK's MapStatusUpdate (com.baidu.mapapi.map): a change to the map's
 * status, either a whole new status or a new centre that keeps zoom and overlook.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {

	private final MapStatus mStatus;
	private final LatLng mTarget;

	MapStatusUpdate(MapStatus status, LatLng target) {
		mStatus = status;
		mTarget = target;
	}

	/** The status that results from applying this update to {@code current} (may be null). */
	MapStatus applyTo(MapStatus current) {
		if (mStatus != null) {
			return mStatus;
		}
		if (current == null) {
			current = new MapStatus.Builder().build();
		}
		return new MapStatus(current.overlook, current.zoom, mTarget);
	}
}
