/*
 * Watches the disclaimer page's load progress, printing each value, and closes the progress dialog
 * once progress reaches 100, so the dialog stays up until the page finishes loading.
 */
package com.jalrivik.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import com.jalrivik.util.DialogHelper;

class DisclaimerChromeClient extends WebChromeClient {
	final DisclaimerActivity activity;

	DisclaimerChromeClient(DisclaimerActivity disclaimeractivity) {
		super();
		activity = disclaimeractivity;
	}

	@Override
	public void onProgressChanged(WebView webview, int i) {
		System.out.println((new StringBuilder("newProgress = ")).append(i)
				.toString());
		if (i == 100) {
			DialogHelper.dismissProgress();
		}
	}
}
