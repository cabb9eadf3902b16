/*
 * Stand-in for the Baidu location SDK's options (com.baidu.location.LocationClientOption).
 * Coordinate type and priority are accepted; fixes are passed on as the device gives them.
 */
package com.baidu.location;

public class LocationClientOption {

	private boolean mOpenGps = false;
	private int mScanSpan = 0;

	public void setOpenGps(boolean openGps) {
		mOpenGps = openGps;
	}

	public void setCoorType(String coorType) {
	}

	/** Interval in milliseconds between fixes; below 1000 only one fix is given. */
	public void setScanSpan(int scanSpan) {
		mScanSpan = scanSpan;
	}

	public void setPriority(int priority) {
	}

	boolean isOpenGps() {
		return mOpenGps;
	}

	int getScanSpan() {
		return mScanSpan;
	}
}
