package com.priratia.css;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.json.JSONArray;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as Android's launcher does and calls its bridge as the page's cordova.js does. */
public class Page {
	private static final String CALLBACK = "javascript:cordova.callbackFromNative(";
	/** The device's ANDROID_ID, which Robolectric leaves unset. */
	public static final String ANDROID_ID = "5c1f0e9a7b3d2846";
	public final MainActivity activity;
	public final WebView appView;
	private int callbackId;

	public Page() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(MainActivity.class), launch).setup().get();
		appView = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	public String url() {
		return shadowOf(appView).getLastLoadedUrl();
	}

	/** What the page's WebViewClient is told when the page has loaded. */
	public void finishLoading() {
		shadowOf(appView).getWebViewClient().onPageFinished(appView, url());
	}

	/** cordova.exec(success, fail, service, action, args); returns the callback id. */
	public String exec(String service, String action, String args) throws Exception {
		String id = service + callbackId++;
		Object bridge = shadowOf(appView).getJavascriptInterface("_cordovaNative");
		bridge.getClass().getMethod("exec", String.class, String.class, String.class, String.class)
				.invoke(bridge, service, action, id, args);
		return id;
	}

	/** The last callback that reached the page, as [callbackId, ok, message], or null. */
	public JSONArray callback() throws Exception {
		String url = url();
		if (url == null || !url.startsWith(CALLBACK)) {
			return null;
		}
		return new JSONArray("[" + url.substring(CALLBACK.length(), url.length() - 1) + "]");
	}

	/** The message of the callback for id, or null when none has come. */
	public String message(String id) throws Exception {
		JSONArray callback = callback();
		return callback != null && callback.getString(0).equals(id) ? callback.getString(2) : null;
	}
}
