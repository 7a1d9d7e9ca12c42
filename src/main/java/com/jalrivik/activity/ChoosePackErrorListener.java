/*
 * Handles a failed lock-package list request from Volley: it closes the shared progress dialog,
 * shows a network-failure toast in the activity's mContext, and logs the error under the
 * ChoosePackActivity tag.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

class ChoosePackErrorListener implements
		Response.ErrorListener {
	final ChoosePackActivity activity;

	ChoosePackErrorListener(ChoosePackActivity choosepackactivity) {
		super();
		activity = choosepackactivity;
	}

	@Override
	public void onErrorResponse(VolleyError volleyerror) {
		DialogHelper.dismissProgress();
		ToastUtils.showToast(activity.mContext, "服务器连接失败，请检查您的网络！");
		LogUtil.log("ChoosePackActivity", "连接失败：" + volleyerror);
	}
}
