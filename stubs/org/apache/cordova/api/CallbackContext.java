/*
 * Stand-in for Cordova 2.x's CallbackContext (no registry serves Cordova 2.x):
 * hands a plugin's result to the page's cordova.callbackFromNative.
 */
package org.apache.cordova.api;

import android.webkit.WebView;

import org.json.JSONObject;

public class CallbackContext {
	private final String callbackId;
	private final WebView webView;

	public CallbackContext(String callbackId, WebView webView) {
		this.callbackId = callbackId;
		this.webView = webView;
	}

	public void success(String message) {
		sendPluginResult(new PluginResult(PluginResult.Status.OK, message));
	}

	public void sendPluginResult(PluginResult result) {
		webView.loadUrl("javascript:cordova.callbackFromNative(" + JSONObject.quote(callbackId) + ","
				+ (result.getStatus() == PluginResult.Status.OK) + "," + JSONObject.quote(result.getMessage()) + ")");
	}
}
