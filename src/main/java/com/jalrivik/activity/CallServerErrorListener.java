/*
 * Handles a failed request from CallServerActivity: logs the Volley error, shows a network-failure
 * toast and then dismisses the shared progress dialog, leaving the activity's calls list
 * untouched.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

class CallServerErrorListener implements Response.ErrorListener {
	final CallServerActivity activity;

	CallServerErrorListener(CallServerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		LogUtil.log("CallServerActivity", "连接失败：" + error);
		ToastUtils.showToast(activity,
				"服务器连接失败，请检查您的网络！");
		DialogHelper.dismissProgress();
	}
}
