/*
 * Volley error callback for the grant list request. Like the plain auth error listener, it
 * dismisses the dialog, shows a toast and logs, but it also hides the list's footer view.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;


class CheckAuthListErrorListener implements Response.ErrorListener {
	final CheckAuthActivity activity;

	CheckAuthListErrorListener(CheckAuthActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {

		// The footer is hidden here because a failed list load would otherwise leave it visible.
		activity.lv_authpeplist.hideFooterView();
		DialogHelper.dismissProgress();

        ToastUtils.showToast(activity, "服务器连接失败，请检查您的网络！");
		LogUtil.log("CheckAuthActivity", "连接失败：" + error);
	}

}
