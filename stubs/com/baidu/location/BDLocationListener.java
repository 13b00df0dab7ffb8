/*
 * Stand-in for Baidu's location SDK (a device and a server that can't be had here):
 * what LocationClient reports each fix to.
 */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation poiLocation);
}
