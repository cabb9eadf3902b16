/*
 * Stand-in for the Baidu map SDK's MyLocationData (com.baidu.mapapi.map): the user's position
 * for the location layer, which the stand-in map does not draw.
 */
package com.baidu.mapapi.map;

public class MyLocationData {

	public static class Builder {

		public Builder latitude(double latitude) {
			return this;
		}

		public Builder longitude(double longitude) {
			return this;
		}

		public Builder accuracy(float accuracy) {
			return this;
		}

		public MyLocationData build() {
			return new MyLocationData();
		}
	}
}
