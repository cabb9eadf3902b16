/*
 * Gives the shadow LocationManager a last known GPS fix, then launches the hospital map screen
 * directly with latitude, longitude and title extras. A navigation click with no Baidu Map package
 * installed starts nothing. After a package named BAIDUMAP_NAME is installed in the shadow
 * PackageManager, the same click starts an Intent for that package whose data URI carries the fix
 * as origin and the extras as destination.
 */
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
import android.os.Looper;
import android.widget.TextView;

import com.alrivel.cdoctor.activity.HosBaiduMapActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * J19: the hospital map through the map and location stand-ins. Nothing in the app starts this
 * screen, so it is launched with the extras its getIntents reads.
 */
public class HosMapTest extends AppTestBase {

	/** The device's fix reaches the screen and, with Baidu Map installed, the route starts from it. */
	@Test
	public void navigationRoutesFromDeviceFixToHospital() {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.99);
		fix.setLongitude(116.31);
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		// The fix is set before launch so the screen can read it when it starts.
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		HosBaiduMapActivity activity = launch(HosBaiduMapActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), HosBaiduMapActivity.class)
						.putExtra(HosBaiduMapActivity.LAT_MAP, 39.9127).putExtra(HosBaiduMapActivity.LON_MAP, 116.4146)
						.putExtra(HosBaiduMapActivity.BAIDU_MAP_TITLE, "北京协和医院"));
		assertEquals("北京协和医院", ((TextView) activity.getSupportActionBar().getCustomView()
				.findViewById(R.id.txt_title)).getText().toString());
		// Runs the tasks queued on the main looper, so callbacks posted during start have finished
		// before the clicks.
		shadowOf(Looper.getMainLooper()).idle();

		click(activity, R.id.linear_navigation_main);
		// With no Baidu Map package installed, the click must start nothing.
		assertNull(shadowOf(activity).getNextStartedActivity());

		PackageInfo baidu = new PackageInfo();
		// Only the package name is set; its presence is enough to change what the next click does.
		baidu.packageName = HosBaiduMapActivity.BAIDUMAP_NAME;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(baidu);
		click(activity, R.id.linear_navigation_main);
		Intent route = shadowOf(activity).getNextStartedActivity();
		assertEquals(HosBaiduMapActivity.BAIDUMAP_NAME, route.getPackage());
		String uri = route.getDataString();
		// The fix appears exactly as set, latitude then longitude, and the destination name
		// follows a pipe after its coordinates.
		assertTrue(uri, uri.contains("origin=latlng:39.99,116.31"));
		assertTrue(uri, uri.contains("destination=latlng:39.9127,116.4146|name:北京协和医院"));
	}
}
