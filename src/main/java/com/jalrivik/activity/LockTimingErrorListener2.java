package com.jalrivik.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

/**
 * Network failure on the timing update: closes the progress dialog and tells the user to check the
 * connection.
 */
class LockTimingErrorListener2 implements Response.ErrorListener {

	final LockTimingActivity activity;

	LockTimingErrorListener2(LockTimingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		DialogHelper.dismissProgress();
		ToastUtils.showToast(activity.mContext, "服务器连接失败，请检查您的网络！");
		LogUtil.log("LockTimingActivity", "连接失败：" + error);
	}
}
