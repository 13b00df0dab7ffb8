package com.priratia.css;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class Common {
	// 获取设备号
		public static String getAndroidUUID(Activity mAct) {
			String id_product = mAct.getString(R.string.product_id);
			String id_IMEI_Value = Common.getAndroidIMEI(mAct);
			// With no telephony ID (null or empty), the Wi-Fi MAC address with its colons removed
			// is used as the device value instead; when there is no MAC, or only the fixed
			// 02:00:00:00:00:00 that Android 6 and later give every app, ANDROID_ID is used.
			if(id_IMEI_Value == null || id_IMEI_Value.equals("")) {
				 WifiManager wifi = (WifiManager) mAct.getSystemService(Context.WIFI_SERVICE);
				 WifiInfo info = wifi.getConnectionInfo();
				 String mac = info.getMacAddress();
				 id_IMEI_Value = mac == null || mac.equals("02:00:00:00:00:00")
						? Settings.Secure.getString(mAct.getContentResolver(), Settings.Secure.ANDROID_ID)
						: mac.replaceAll(":", "");
			}
			// Result is the product_id string, a hyphen, then the device value.
			return id_product+"-"+id_IMEI_Value;
		}
		
		/**
		 * 获取Android设备IMEI
		 * @param mAct
		 * @return
		 */
		public static String getAndroidIMEI(Activity mAct) {
			TelephonyManager telephonyManager = (TelephonyManager) mAct.getSystemService(Context.TELEPHONY_SERVICE);
			return telephonyManager.getDeviceId();
		}
}
