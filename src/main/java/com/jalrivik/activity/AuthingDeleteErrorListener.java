/*
 * Handles a failed cancel-application request: reaches AuthingActivity through the dialog listener
 * that sent it, hides the progress dialog, shows a connection-failure toast and logs the Volley
 * error.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

class AuthingDeleteErrorListener implements Response.ErrorListener {

	final AuthingDeleteDialogListener listener;

	AuthingDeleteErrorListener(AuthingDeleteDialogListener listener) {
		this.listener = listener;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		DialogHelper.dismissProgress();
		ToastUtils.showToast(listener.activity, "服务器连接失败！");
		LogUtil.log("AuthingActivity", "连接失败：" + error);
	}

}
