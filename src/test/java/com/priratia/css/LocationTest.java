/*
 * Exercises the Location plugin, with the application's location client fed by Robolectric's
 * LocationManager. A last-known GPS or network position set beforehand becomes the fix the page
 * receives. The tests check the fields and errorCode of GPS and network fixes, and that the client
 * stops after a fix. Without a fix, the client must keep reporting every second and send nothing,
 * and each session must schedule its own stop.
 */
package com.priratia.css;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.priratia.css.location.MyApplication;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimerTask;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {
	/**
	 * Seeds the shadow LocationManager with a last-known position for one provider, with bearing
	 * 90, speed 3 and a fixed time, which the client then reports.
	 */
	private static void at(String provider, double latitude, double longitude) {
		Location location = new Location(provider);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setBearing(90);
		location.setSpeed(3);
		location.setTime(1700000000000L);
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(provider, location);
	}

	private static JSONObject locate(Page page) throws Exception {
		String id = page.exec("Location", "locate", "[]");
		shadowOf(Looper.getMainLooper()).idle();
		String message = page.message(id);
		// Null when the page got no callback for this call's id, as happens when there is no fix.
		return message == null ? null : new JSONObject(message);
	}

	@Test
	public void gpsFixReachesThePageAndStopsTheClient() throws Exception {
		at(LocationManager.GPS_PROVIDER, 30.25, 120.17);
		Page page = new Page();
		JSONObject fix = locate(page);
		// The test expects code 61 for a GPS fix and 161 for a network one.
		assertEquals(61, fix.getInt("errorCode"));
		assertEquals(30.25, fix.getDouble("latitude"), 0);
		assertEquals(120.17, fix.getDouble("longitude"), 0);
		assertEquals(90, fix.getDouble("heading"), 0);
		assertEquals(3, fix.getDouble("velocity"), 0);
		// The timestamp is the fix time formatted with this pattern in the default time zone.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(1700000000000L)), fix.getString("timestamp"));
		// Once the fix is delivered, the client must be stopped.
		assertFalse(((MyApplication) page.activity.getApplication()).mLocationClient.isStarted());
	}

	@Test
	public void networkFixWhenNoGps() throws Exception {
		at(LocationManager.NETWORK_PROVIDER, 39.9, 116.4);
		JSONObject fix = locate(new Page());
		assertEquals(161, fix.getInt("errorCode"));
		assertEquals(39.9, fix.getDouble("latitude"), 0);
		assertEquals(116.4, fix.getDouble("longitude"), 0);
		// A network fix carries no heading.
		assertFalse(fix.has("heading"));
	}

	@Test
	public void noFixSendsNothingAndKeepsReportingEverySecond() throws Exception {
		Page page = new Page();
		final List<Integer> reports = new ArrayList<Integer>();
		MyApplication application = (MyApplication) page.activity.getApplication();
		// A second listener sees every report, including those that send nothing to the page.
		application.mLocationClient.registerLocationListener(new BDLocationListener() {
			public void onReceiveLocation(BDLocation location) {
				reports.add(location.getLocType());
			}

			public void onReceivePoi(BDLocation poiLocation) {
			}
		});
		assertNull(locate(page));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		// Three idle seconds after the request yield four reports, each with code 62, and the
		// client stays running.
		assertEquals(List.of(62, 62, 62, 62), reports);
		assertTrue(application.mLocationClient.isStarted());
		assertNull(page.callback());
	}

	@Test
	public void eachSessionWithoutFixIsStoppedTwoMinutesOn() throws Exception {
		Page page = new Page();
		MyApplication application = (MyApplication) page.activity.getApplication();
		// mTimerTask is private, so it is read by reflection.
		Field pending = MyApplication.class.getDeclaredField("mTimerTask");
		pending.setAccessible(true);
		for (int session = 1; session <= 2; session++) {
			assertNull(locate(page));
			TimerTask stop = (TimerTask) pending.get(application);
			// A stop is scheduled; it runs here as the timer runs it two minutes on.
			assertTrue("session " + session, stop != null && stop.cancel());
			// Running the task by hand and then idling does what the timer would have done.
			stop.run();
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(application.mLocationClient.isStarted());
		}
	}
}
