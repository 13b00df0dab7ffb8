/*
 * Opens a scanning activity for its result and returns the scanned text to JavaScript. The text is
 * re-decoded as UTF-8 or GB2312 depending on whether the UTF-8 reading comes out clean.
 */
package com.priratia.css.plugin;

import android.app.Activity;
import android.content.Intent;

import java.io.UnsupportedEncodingException;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class BarcodeScanner extends CordovaPlugin {
	private CallbackContext callbackContext;

	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {
		boolean result = true;
		try {
			Intent intentScan = new Intent()
					.setClass(cordova.getActivity(), Class
							.forName("com.priratia.css.barcode.CaptureActivity"));
			// 切记切记！！这里一定要用startActivityForResult，而不能用start
			cordova.startActivityForResult(this, intentScan, 1);
			this.callbackContext = callbackContext;
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only RESULT_OK produces a reply. A cancelled scan never calls the callback.
		switch (resultCode) {
		case Activity.RESULT_OK:
			String resultStr = intent.getExtras().getString("result");
			String utf_str = "";
			String gb_str = "";
			boolean is_cN = false;
			try {
				// The ISO-8859-1 round trip recovers the raw bytes and reads them again as UTF-8.
				utf_str = new String(resultStr.getBytes("ISO-8859-1"), "UTF-8");
				is_cN = isChineseCharacter(utf_str);
				if (!is_cN) {
					gb_str = new String(resultStr.getBytes("ISO-8859-1"),
							"GB2312");
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// A clean UTF-8 reading returns the raw resultStr. Otherwise the GB2312 reading is
			// returned, or an empty string if decoding threw.
			if (is_cN) {
				callbackContext.success(resultStr);
			} else {
				callbackContext.success(gb_str);
			}
			break;
		}
	}

	public final static boolean isChineseCharacter(String chineseStr) {
		char[] charArray = chineseStr.toCharArray();
		for (int i = 0; i < charArray.length; i++) {
			// 0xFFFD、0xFFFF 视为解码失败的字符
			if (!((charArray[i] >= 0 && charArray[i] < 0xFFFD)
					|| (charArray[i] > 0xFFFD && charArray[i] < 0xFFFF))) {
				return false;
			}

		}
		return true;
	}

}
