/*
 * Handles a failed card-image upload on RealNameActivity. It logs the error, closes the progress
 * dialog and toasts a server-failure message.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

class RealNameUploadErrorListener implements Response.ErrorListener
{	
	final RealNameActivity activity;
	RealNameUploadErrorListener(RealNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		LogUtil.log("RealNameActivity", "连接失败："+error);
		DialogHelper.dismissProgress();
		ToastUtils.showToast(activity, "服务器连接失败!");
	}
}
