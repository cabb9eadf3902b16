/*
 * Stand-in for the Baidu map SDK's MarkerOptions (com.baidu.mapapi.map): position, icon and
 * appearance animation of a marker overlay, which the stand-in map does not draw.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions {

	public enum MarkerAnimateType {
		grow
	}

	public MarkerOptions position(LatLng position) {
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		return this;
	}

	public MarkerOptions animateType(MarkerAnimateType type) {
		return this;
	}
}
