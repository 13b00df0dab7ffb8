/*
 * Handles the page's Location call by parking its callback in the application object and starting
 * the shared location client if it is idle; the plugin sends no result itself.
 */
package com.priratia.css.plugin;

import com.priratia.css.location.MyApplication;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class Location extends CordovaPlugin {
	private CallbackContext callbackContext;

	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {
		// Stays false when anything below throws, for example a ClassCastException if the
		// application is not a MyApplication.
		boolean result = false;
		try {
			// MyApplication's listener answers this callback with the first fix.
			MyApplication application = (MyApplication) cordova.getActivity().getApplication();
			// Replaces any callback stored by an earlier call.
			application.callbackContext = callbackContext;
			// A running client is left as it is, so repeated calls do not restart it.
			if (!application.mLocationClient.isStarted()) {
				application.mLocationClient.start();
			}
			this.callbackContext = callbackContext;
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
