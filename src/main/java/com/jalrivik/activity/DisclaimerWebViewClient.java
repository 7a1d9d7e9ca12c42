/*
 * Keeps link navigation inside the same WebView by loading every requested URL itself and
 * returning true, so no other app handles the link.
 */
package com.jalrivik.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class DisclaimerWebViewClient extends WebViewClient {
	final DisclaimerActivity activity;

	DisclaimerWebViewClient(DisclaimerActivity disclaimeractivity) {
		super();
		activity = disclaimeractivity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView webview, String s) {
		webview.loadUrl(s);
		return true;
	}
}
