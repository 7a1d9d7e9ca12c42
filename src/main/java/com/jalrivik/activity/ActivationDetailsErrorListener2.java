package com.jalrivik.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

/**
 * Failure callback for an ActivationDetailsCSActivity request. It dismisses the progress dialog,
 * shows a fixed network-failure toast and logs the error.
 */
class ActivationDetailsErrorListener2 implements
		Response.ErrorListener {
	final ActivationDetailsCSActivity activity;

	ActivationDetailsErrorListener2(
			ActivationDetailsCSActivity activationdetailscsactivity) {
		super();
		activity = activationdetailscsactivity;
	}

	@Override
	public void onErrorResponse(VolleyError volleyerror) {
		DialogHelper.dismissProgress();
		ToastUtils.showToast(activity, "服务器连接失败，请检查您的网络！");
		LogUtil.log("ActivationDetailsCSActivity", "连接失败：" + volleyerror);
	}
}
