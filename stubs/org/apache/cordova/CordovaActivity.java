/*
 * Stand-in for Cordova 2.x's CordovaActivity (no registry serves Cordova 2.x): shows the page
 * in appView and joins it to the plugins that res/xml/config.xml names.
 */
package org.apache.cordova;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaInterface;
import org.apache.cordova.api.CordovaPlugin;
import org.apache.cordova.api.PluginResult;
import org.json.JSONArray;

public class CordovaActivity extends Activity implements CordovaInterface {
	protected WebView appView;
	protected Dialog splashDialog;
	private final Map<String, Integer> properties = new HashMap<String, Integer>();
	private final Map<String, CordovaPlugin> plugins = new HashMap<String, CordovaPlugin>();
	private CordovaPlugin activityResultCallback;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appView = new WebView(this);
		appView.getSettings().setJavaScriptEnabled(true);
		appView.getSettings().setAllowFileAccess(true);
		// cordova.js calls _cordovaNative.exec(service, action, callbackId, argsJson)
		appView.addJavascriptInterface(new Bridge(), "_cordovaNative");
		appView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				onMessage("onPageFinished", url);
			}
		});
		setContentView(appView);
	}

	public void setIntegerProperty(String name, int value) {
		properties.put(name, value);
	}

	public int getIntegerProperty(String name, int defaultValue) {
		Integer value = properties.get(name);
		return value == null ? defaultValue : value;
	}

	public void loadUrl(String url, int time) {
		if (getIntegerProperty("splashscreen", 0) != 0) {
			showSplashScreen(time);
		}
		appView.loadUrl(url);
	}

	protected void showSplashScreen(int time) {
		View splash = new View(this);
		splash.setBackgroundResource(getIntegerProperty("splashscreen", 0));
		splashDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
		splashDialog.setContentView(splash);
		splashDialog.setCancelable(false);
		splashDialog.show();
		new Handler().postDelayed(new Runnable() {
			public void run() {
				removeSplashScreen();
			}
		}, time);
	}

	public void removeSplashScreen() {
		if (splashDialog != null && splashDialog.isShowing()) {
			splashDialog.dismiss();
			splashDialog = null;
		}
	}

	/**
	 * Returns null for every id and acts on none. Cordova's own CordovaActivity handles messages
	 * such as "exit" and "splashscreen" here.
	 */
	public Object onMessage(String id, Object data) {
		return null;
	}

	public Activity getActivity() {
		return this;
	}

	public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
		activityResultCallback = command;
		super.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (activityResultCallback != null) {
			activityResultCallback.onActivityResult(requestCode, resultCode, intent);
		}
	}

	/** The class that res/xml/config.xml names for a service. */
	private String pluginClass(String service) throws Exception {
		XmlResourceParser xml = getResources().getXml(
				getResources().getIdentifier("config", "xml", getPackageName()));
		for (int event = xml.getEventType(); event != XmlResourceParser.END_DOCUMENT; event = xml.next()) {
			if (event == XmlResourceParser.START_TAG && "plugin".equals(xml.getName())
					&& service.equals(xml.getAttributeValue(null, "name"))) {
				return xml.getAttributeValue(null, "value");
			}
		}
		throw new ClassNotFoundException("no plugin " + service + " in config.xml");
	}

	/** The page's half of the bridge is cordova.js. */
	public class Bridge {
		@JavascriptInterface
		public void exec(final String service, final String action, final String callbackId, final String args) {
			runOnUiThread(new Runnable() {
				public void run() {
					CallbackContext callbackContext = new CallbackContext(callbackId, appView);
					try {
						CordovaPlugin plugin = plugins.get(service);
						if (plugin == null) {
							plugin = (CordovaPlugin) Class.forName(pluginClass(service)).getDeclaredConstructor().newInstance();
							plugin.cordova = CordovaActivity.this;
							plugins.put(service, plugin);
						}
						plugin.execute(action, new JSONArray(args), callbackContext);
					} catch (Exception e) {
						callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, e.toString()));
					}
				}
			});
		}
	}
}
