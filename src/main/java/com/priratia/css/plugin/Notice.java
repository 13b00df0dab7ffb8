/*
 * Serves JavaScript actions on stored notices through NoticeService. args[0] selects the action:
 * "select" returns all notices under a data key, "del" deletes them, and "upt" marks one as read.
 * Any failure replies {"result":0}.
 */
package com.priratia.css.plugin;

import com.priratia.css.storage.notice.NoticeService;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Notice extends CordovaPlugin {
	private CallbackContext callbackContext;

	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {
		boolean result = false;
		try {
			String option = args.getString(0);
			NoticeService nService = new NoticeService(cordova.getActivity());
			if ("select".equals(option)) {
				JSONObject o = new JSONObject();
				o.put("data", nService.select());
				callbackContext.success(o.toString());
			} else {
				
				// Any option other than select, del or upt changes nothing but still replies
				// {"result":1}.
				if ("del".equals(option)) {
					nService.delAll();
				} else if ("upt".equals(option)){					
					// For "upt", args[1] is the notice id, and its status is set to the read
					// marker.
					int noticeid = args.getInt(1);
					nService.update(noticeid,"已读");
				}
				callbackContext.success("{\"result\":1}");
			}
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
