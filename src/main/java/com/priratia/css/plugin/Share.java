/*
 * Shares the text in args[0] as plain text through the system chooser, with a fixed subject line.
 * It reports {"result":1}, or {"result":0} on any exception.
 */
package com.priratia.css.plugin;

import android.content.Intent;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class Share extends CordovaPlugin {
	private CallbackContext callbackContext;

	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {
		boolean result = false;
		try {
			String shareContent = args.getString(0);
			Intent it = new Intent(Intent.ACTION_SEND);
			it.setType("text/plain");
			it.putExtra(Intent.EXTRA_SUBJECT, "分享");
			it.putExtra(Intent.EXTRA_TEXT, shareContent);
			
			// The chooser always asks the user to pick a target app, even if one app is set as
			// default for sending text.
			cordova.getActivity().startActivity(Intent.createChooser(it, "分享到"));
			callbackContext.success("{\"result\":1}");
			this.callbackContext = callbackContext;
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
			callbackContext.success("{\"result\":0}");
			this.callbackContext = callbackContext;
		}
		return result;
	}
}
