/*
 * Volley error callback for the request that sends a verification code. It dismisses the progress
 * dialog, shows the network-failure toast and logs the error.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;


class CheckImsiSendCodeErrorListener implements Response.ErrorListener {
	final CheckImsiActivity activity;

	CheckImsiSendCodeErrorListener(CheckImsiActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {

		// The dismissal comes first so the user can request a new code.
		DialogHelper.dismissProgress();

        ToastUtils.showToast(activity, "服务器连接失败，请检查您的网络！");
		LogUtil.log("CheckImsiActivity", "连接失败：" + error);
	}

}
