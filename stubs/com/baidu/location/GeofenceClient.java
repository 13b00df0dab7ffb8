/*
 * Stand-in for Baidu's location SDK (a device and a server that can't be had here):
 * the geofence client, of which the app only makes one.
 */
package com.baidu.location;

import android.content.Context;

public class GeofenceClient {
	public GeofenceClient(Context context) {
	}
}
