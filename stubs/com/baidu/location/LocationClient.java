/*
 * Stand-in for Baidu's location SDK (a device and a server that can't be had here): while
 * started, reports Android's last known location to its listeners on the main thread.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LocationClient {
	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable report = new Runnable() {
		public void run() {
			BDLocation location = locate();
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(location);
			}
			if (started && option.getScanSpan() >= 1000) {
				handler.postDelayed(this, option.getScanSpan());
			}
		}
	};

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		handler.removeCallbacks(report);
		handler.post(report);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(report);
	}

	public boolean isStarted() {
		return started;
	}

	/**
	 * The coordinate type and the address option are ignored here: coordinates are Android's own,
	 * and addrStr stays null. Baidu's SDK converts coordinates to the requested type and fills in
	 * the address from its server.
	 */
	private BDLocation locate() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		BDLocation location = new BDLocation();
		Location fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (fix != null) {
			location.locType = BDLocation.TypeGpsLocation;
			location.direction = fix.getBearing();
			location.speed = fix.getSpeed();
		} else {
			fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if (fix == null) {
				return location;
			}
			location.locType = BDLocation.TypeNetWorkLocation;
		}
		location.latitude = fix.getLatitude();
		location.longitude = fix.getLongitude();
		location.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(fix.getTime()));
		return location;
	}
}
