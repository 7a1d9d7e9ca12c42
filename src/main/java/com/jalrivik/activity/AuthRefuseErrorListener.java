/*
 * Handles a failed refuse-authorization request for AuthRefuseActivity: dismisses the shared
 * progress dialog, shows a network-failure toast on the activity's context and logs the Volley
 * error.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

class AuthRefuseErrorListener implements Response.ErrorListener {

	final AuthRefuseActivity activity;

	AuthRefuseErrorListener(AuthRefuseActivity activity) {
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
