/*
 * Handles a failed delete request for AuthRefuseActivity: dismisses the shared progress dialog,
 * shows a network-failure toast through the activity's context and logs the Volley error under the
 * AuthRefuseActivity tag.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

/**
 * 接收响应出错的方法类
 */
class AuthDeleteErrorListener implements Response.ErrorListener {
	final AuthRefuseActivity activity;

	AuthDeleteErrorListener(AuthRefuseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		DialogHelper.dismissProgress();
		ToastUtils.showToast(activity.context,
				"服务器连接失败，请检查您的网络！");
		LogUtil.log("AuthRefuseActivity", "连接失败：" + error);
	}
}
