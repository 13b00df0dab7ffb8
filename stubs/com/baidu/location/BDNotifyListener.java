/*
 * Stand-in for Baidu's location SDK (a device and a server that can't be had here):
 * the base of a listener told when the device comes near a point.
 */
package com.baidu.location;

public class BDNotifyListener {
	public void onNotify(BDLocation location, float distance) {
	}
}
