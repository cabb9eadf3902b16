/*
 * Stand-in for the Baidu map SDK's camera state (com.baidu.mapapi.map.MapStatus): centre, zoom
 * level and overlook angle.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {

	public final float overlook;
	public final float zoom;
	public final LatLng target;

	MapStatus(float overlook, float zoom, LatLng target) {
		this.overlook = overlook;
		this.zoom = zoom;
		this.target = target;
	}

	public static class Builder {
		private float mOverlook = 0;
		private float mZoom = 12;
		private LatLng mTarget = null;

		public Builder overlook(float overlook) {
			mOverlook = overlook;
			return this;
		}

		public Builder zoom(float zoom) {
			mZoom = zoom;
			return this;
		}

		public MapStatus build() {
			return new MapStatus(mOverlook, mZoom, mTarget);
		}
	}
}
