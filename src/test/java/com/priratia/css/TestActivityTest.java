/*
 * Starts TestActivity under Robolectric and checks its web view: the feedback page from the app's
 * assets loaded, JavaScript on, and a MyWebChromeClient installed.
 */
package com.priratia.css;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {
	@Test
	public void loadsThePageIntoItsWebView() {
		WebView web = Robolectric.setupActivity(TestActivity.class).findViewById(R.id.web);
		// Robolectric's shadow records the loaded URL without fetching it.
		assertEquals("file:///android_asset/feedback/index.html", shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());
		assertTrue(shadowOf(web).getWebChromeClient() instanceof MyWebChromeClient);
	}
}
