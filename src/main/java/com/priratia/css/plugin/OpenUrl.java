/*
 * Opens the URI given in args[0] with an ACTION_VIEW intent, so the system chooses the handling
 * app, then reports {"result":1}.
 */
package com.priratia.css.plugin;

import android.content.Intent;
import android.net.Uri;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class OpenUrl extends CordovaPlugin {
	private CallbackContext callbackContext;

	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {
		boolean result = false;
		try {
			Uri uri = Uri.parse(args.getString(0));
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			cordova.getActivity().startActivity(intent);
			callbackContext.success("{\"result\":1}");
			this.callbackContext = callbackContext;
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
			// A bad URI, or no app that can handle it, is reported as result 0, and execute
			// returns false.
			callbackContext.success("{\"result\":0}");
			this.callbackContext = callbackContext;
		}
		return result;
	}
}
