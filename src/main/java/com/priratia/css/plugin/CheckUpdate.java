/*
 * Runs UpdateManager.checkUpdate on the Cordova activity and sends its int back as JSON. An
 * exception sends nothing and returns false.
 */
package com.priratia.css.plugin;

import com.priratia.css.update.UpdateManager;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class CheckUpdate extends CordovaPlugin {
	private CallbackContext callbackContext;

	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {
		boolean result = false;
		try {
			UpdateManager manager = new UpdateManager(cordova.getActivity());

			int isUpdate = manager.checkUpdate();
			// Example: if checkUpdate returns 1, the callback receives {"result":1}.
			String resultStr = "{\"result\":" + isUpdate + "}";
			callbackContext.success(resultStr);
			this.callbackContext = callbackContext;
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
