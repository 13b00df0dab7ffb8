/*
 * Overrides nothing, so each WebChromeClient callback keeps its default behavior.
 */
package com.priratia.css;

import android.webkit.WebChromeClient;

public class MyWebChromeClient extends WebChromeClient {
}
