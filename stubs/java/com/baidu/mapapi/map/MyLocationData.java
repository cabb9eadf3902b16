/*
 * Stand-in for the Baidu map SDK's MyLocationData (com.baidu.mapapi.map): the user's position
 * shown on the location layer.
 */
package com.baidu.mapapi.map;

public class MyLocationData {

	public final double latitude;
	public final double longitude;
	public final float accuracy;

	MyLocationData(double latitude, double longitude, float accuracy) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.accuracy = accuracy;
	}

	public static class Builder {
		private double mLatitude = 0;
		private double mLongitude = 0;
		private float mAccuracy = 0;

		public Builder latitude(double latitude) {
			mLatitude = latitude;
			return this;
		}

		public Builder longitude(double longitude) {
			mLongitude = longitude;
			return this;
		}

		public Builder accuracy(float accuracy) {
			mAccuracy = accuracy;
			return this;
		}

		public MyLocationData build() {
			return new MyLocationData(mLatitude, mLongitude, mAccuracy);
		}
	}
}
