package com.alrivel.cdoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.alrivel.cdoctor.activity.HosBaiduMapActivity;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * J19: the hospital map through the map stand-in. Nothing in the app starts this screen yet, so
 * it is launched with the extras its getIntents reads.
 */
public class HosMapTest extends AppTestBase {

	private static final double LAT = 39.9127;
	private static final double LON = 116.4146;

	private static HosBaiduMapActivity open() {
		return launch(HosBaiduMapActivity.class, new Intent(RuntimeEnvironment.getApplication(), HosBaiduMapActivity.class)
				.putExtra(HosBaiduMapActivity.LAT_MAP, LAT).putExtra(HosBaiduMapActivity.LON_MAP, LON)
				.putExtra(HosBaiduMapActivity.BAIDU_MAP_TITLE, "北京协和医院"));
	}

	private static BaiduMap map(HosBaiduMapActivity a) {
		return ((MapView) a.findViewById(R.id.bmapView_hos)).getMap();
	}

	@Test
	public void hospitalIsMarkedAndCentred() {
		HosBaiduMapActivity activity = open();
		assertEquals("北京协和医院", ((TextView) activity.getSupportActionBar().getCustomView()
				.findViewById(R.id.txt_title)).getText().toString());
		List<MarkerOptions> markers = map(activity).getMarkers();
		assertEquals(1, markers.size());
		assertEquals(LAT, markers.get(0).getPosition().latitude, 1e-9);
		assertEquals(LON, markers.get(0).getPosition().longitude, 1e-9);
		assertEquals(LAT, map(activity).getMapStatus().target.latitude, 1e-9);
		assertTrue(map(activity).isMyLocationEnabled());
	}

	/** The device's fix is shown and, with Baidu Map installed, the route starts from it. */
	@Test
	public void navigationRoutesFromDeviceFix() {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.99);
		fix.setLongitude(116.31);
		fix.setAccuracy(25f);
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		HosBaiduMapActivity activity = open();
		waitFor("the device fix", () -> map(activity).getLocationData() != null);
		assertEquals(39.99, map(activity).getLocationData().latitude, 1e-9);

		click(activity, R.id.linear_navigation_main);
		assertNull(shadowOf(activity).getNextStartedActivity());

		PackageInfo baidu = new PackageInfo();
		baidu.packageName = HosBaiduMapActivity.BAIDUMAP_NAME;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(baidu);
		click(activity, R.id.linear_navigation_main);
		Intent route = shadowOf(activity).getNextStartedActivity();
		assertEquals(HosBaiduMapActivity.BAIDUMAP_NAME, route.getPackage());
		String uri = route.getDataString();
		assertTrue(uri, uri.contains("origin=latlng:39.99,116.31"));
		assertTrue(uri, uri.contains("destination=latlng:" + LAT + "," + LON + "|name:北京协和医院"));
	}
}
