/*
 * Overrides onReceivedTitle with an empty body, so page titles received by the WebView are
 * ignored.
 */
package com.jalrivik.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class DisclaimerTitleChromeClient extends WebChromeClient {
	final DisclaimerActivity activity;

	DisclaimerTitleChromeClient(DisclaimerActivity disclaimeractivity) {
		super();
		activity = disclaimeractivity;
	}

	@Override
	public void onReceivedTitle(WebView webview, String s) {
	}
}
