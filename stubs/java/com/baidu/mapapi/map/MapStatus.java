/*
 * Stand-in for the Baidu map SDK's camera state (com.baidu.mapapi.map.MapStatus): overlook angle
 * and zoom level; nothing is drawn, so they are not kept.
 */
package com.baidu.mapapi.map;

public class MapStatus {

	public static class Builder {

		public Builder overlook(float overlook) {
			return this;
		}

		public Builder zoom(float zoom) {
			return this;
		}

		public MapStatus build() {
			return new MapStatus();
		}
	}
}
