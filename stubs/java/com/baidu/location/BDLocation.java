/*
 * Stand-in for the Baidu location SDK's fix (com.baidu.location.BDLocation): latitude, longitude
 * and accuracy radius in metres, taken from an Android location fix.
 */
package com.baidu.location;

import android.location.Location;

public class BDLocation {

	private final double mLatitude;
	private final double mLongitude;
	private final float mRadius;

	BDLocation(Location location) {
		mLatitude = location.getLatitude();
		mLongitude = location.getLongitude();
		mRadius = location.getAccuracy();
	}

	public double getLatitude() {
		return mLatitude;
	}

	public double getLongitude() {
		return mLongitude;
	}

	public float getRadius() {
		return mRadius;
	}
}
