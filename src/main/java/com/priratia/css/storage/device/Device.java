/*
 * Keeps a device number in private shared preferences. The number is generated once from the
 * activity and then read back on later calls.
 */
package com.priratia.css.storage.device;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.priratia.css.Common;

public class Device {

	private SharedPreferences mSharedPreferences;
	private Activity activity;

	public Device(Activity activity) {
		mSharedPreferences = activity.getSharedPreferences(
				"TestSharedPreferences", Context.MODE_PRIVATE);
		this.activity = activity;
	}

	/**
	 * The number is created only while the stored value is empty, so calling this again keeps the
	 * number already saved.
	 */
	public void setDeviceNo() {
		String deviceNo = mSharedPreferences.getString("deviceNo", "");
		if (deviceNo.length() == 0) {
			Editor mEditor = mSharedPreferences.edit();
			deviceNo = Common.getAndroidUUID(activity);
			mEditor.putString("deviceNo", deviceNo);
			mEditor.commit();
		}
	}

	/**
	 * Returns an empty string until setDeviceNo has stored a number.
	 */
	public String getDeviceNo() {
		return mSharedPreferences.getString("deviceNo", "");
	}
}
