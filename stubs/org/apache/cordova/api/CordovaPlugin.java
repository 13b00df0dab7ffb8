/*
 * Stand-in for Cordova 2.x's CordovaPlugin (no registry serves Cordova 2.x):
 * the base class of the page's plugins.
 */
package org.apache.cordova.api;

import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONException;

public class CordovaPlugin {
	/** Set by the bridge before the first execute. */
	public CordovaInterface cordova;

	public boolean execute(String action, JSONArray args, CallbackContext callbackContext)
			throws JSONException {
		return false;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
	}
}
