/*
 * Copies the first argument to the system clipboard and reports {"result":1}, or {"result":0} if
 * anything throws.
 */
package com.priratia.css.plugin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.ClipboardManager;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

@SuppressLint("NewApi")
public class Copy2Clip extends CordovaPlugin {
	private CallbackContext callbackContext;

	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {
		boolean result = false;
		try {
			// This is the older android.text ClipboardManager, which takes plain text through
			// setText.
			ClipboardManager cmb = (ClipboardManager) cordova.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);      
			cmb.setText(args.getString(0));          
			callbackContext.success("{\"result\":1}");
			this.callbackContext = callbackContext;
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
			// A failure is still delivered as a success with result 0, but execute returns false.
			callbackContext.success("{\"result\":0}");
			this.callbackContext = callbackContext;
		}
		return result;
	}
	
	
}
