/*
 * Sends the user to the home screen by starting a HOME-category MAIN intent from the Cordova
 * activity, then reports an empty success.
 */
package com.priratia.css.plugin;

import android.content.Intent;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class BackHome extends CordovaPlugin {
	private CallbackContext callbackContext;
	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {
		boolean result = false;
		try {
			//回到手机主界面
			Intent mHomeIntent = new Intent(Intent.ACTION_MAIN, null);
			mHomeIntent.addCategory(Intent.CATEGORY_HOME);
			// NEW_TASK lets the launcher come up as its own task from the activity's context.
			mHomeIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			cordova.getActivity().startActivity(mHomeIntent);
			callbackContext.success("");
			this.callbackContext = callbackContext;
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
			// A failure still reaches JavaScript as an empty success, but execute returns false.
			callbackContext.success("");
			this.callbackContext = callbackContext;
		}
		return result;
	}

}
