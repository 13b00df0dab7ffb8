/*
 * Launches the app in Robolectric and prints what a user would see: the loaded URL, whether the
 * splash shows before the page loads and three seconds after, and the device number. With -Dcalls
 * it then replays each line of the file through the bridge. For each call it prints every new
 * callback and every activity the call started.
 */
package com.priratia.css;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start (README): mvn -q test -Dtest=Launch [-Dcalls=FILE], where each line of FILE
 * is "Service action JSON-args", sent through the page's bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void start() throws Exception {
		Page page = new Page();
		System.out.println("loaded: " + page.url());
		System.out.println("splash showing: " + ShadowDialog.getLatestDialog().isShowing());
		page.finishLoading();
		// Three seconds after loading is when the splash is expected to have closed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		System.out.println("splash showing 3 s after the page finished: " + ShadowDialog.getLatestDialog().isShowing());
		System.out.println("device number: " + MainActivity.deviceNO);
		String calls = System.getProperty("calls");
		if (calls == null) {
			return;
		}
		JSONArray last = null;
		for (String line : Files.readAllLines(Paths.get(calls))) {
			// Splitting into at most three parts keeps spaces inside the JSON arguments; blank or
			// short lines are skipped.
			String[] call = line.trim().split("\\s+", 3);
			if (call.length < 3) {
				continue;
			}
			System.out.println("> " + line);
			page.exec(call[0], call[1], call[2]);
			// Runs the work the call posted to the main looper before its result is read.
			shadowOf(Looper.getMainLooper()).idle();
			JSONArray callback = page.callback();
			// callback() reads the last URL loaded into the WebView, so a call that sends nothing
			// would show the previous callback again. Printing only changes hides that repeat.
			if (callback != null && !callback.toString().equals(String.valueOf(last))) {
				System.out.println("  callback " + callback);
				last = callback;
			}
			// Drains the queue of started activities, printing each one once.
			for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
				System.out.println("  started activity: " + started.getComponent() + " action=" + started.getAction() + " data=" + started.getData()
						+ " extras=" + started.getExtras());
			}
		}
	}
}
