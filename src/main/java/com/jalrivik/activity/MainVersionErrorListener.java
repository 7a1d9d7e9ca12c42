/*
 * Volley error callback for the version check. It logs the error and dismisses the progress dialog
 * without showing the user anything, so no update prompt appears.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;

class MainVersionErrorListener implements Response.ErrorListener {

	final MainActivity activity;

	MainVersionErrorListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		LogUtil.log("MainActivity", "连接失败：" + error);
		DialogHelper.dismissProgress();
	}
}
