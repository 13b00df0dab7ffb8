/*
 * Returns MainActivity.deviceNO to JavaScript as {"result":"..."}. If an exception occurs, no
 * reply is sent and false is returned.
 */
package com.priratia.css.plugin;

import com.priratia.css.MainActivity;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class GetDeviceNo extends CordovaPlugin{
	private CallbackContext callbackContext;
	
	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {
		boolean result = false;
		try {
			// The value is placed between quotes unchanged, so a null device number produces
			// "null".
			callbackContext.success("{\"result\":\"" +MainActivity.deviceNO +"\"}");
			this.callbackContext = callbackContext;
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
