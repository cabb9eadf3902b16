/*
 * Stand-in for the Baidu location SDK's client (com.baidu.location.LocationClient). Location is a
 * device, so this reads it from Android's LocationManager: once started it hands the last known
 * fix (GPS first when the option opens GPS, then network) to its listeners on the main thread,
 * and, with a scan span of 1000 ms or more, each new fix that follows until it is stopped.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final Context mContext;
	private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private LocationClientOption mOption = new LocationClientOption();
	private boolean mStarted = false;

	private final LocationListener mDeviceListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			deliver(location);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	public LocationClient(Context context) {
		mContext = context.getApplicationContext();
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	public void setLocOption(LocationClientOption option) {
		if (option != null) {
			mOption = option;
		}
	}

	public void start() {
		if (mStarted) {
			return;
		}
		mStarted = true;
		LocationManager manager = getManager();
		if (manager == null) {
			return;
		}
		List<String> providers = new ArrayList<String>();
		if (mOption.isOpenGps()) {
			providers.add(LocationManager.GPS_PROVIDER);
		}
		providers.add(LocationManager.NETWORK_PROVIDER);
		try {
			for (String provider : providers) {
				Location last = manager.getLastKnownLocation(provider);
				if (last != null) {
					final Location fix = last;
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							deliver(fix);
						}
					});
					break;
				}
			}
			if (mOption.getScanSpan() >= 1000) {
				for (String provider : providers) {
					if (manager.getAllProviders().contains(provider)) {
						manager.requestLocationUpdates(provider, mOption.getScanSpan(), 0,
								mDeviceListener, Looper.getMainLooper());
					}
				}
			}
		} catch (SecurityException e) {
			// No location permission: no fix is delivered.
		}
	}

	public void stop() {
		if (!mStarted) {
			return;
		}
		mStarted = false;
		mHandler.removeCallbacksAndMessages(null);
		LocationManager manager = getManager();
		if (manager != null) {
			manager.removeUpdates(mDeviceListener);
		}
	}

	private LocationManager getManager() {
		return (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
	}

	private void deliver(Location location) {
		if (!mStarted) {
			return;
		}
		BDLocation bdLocation = new BDLocation(location);
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
			listener.onReceiveLocation(bdLocation);
		}
	}
}
