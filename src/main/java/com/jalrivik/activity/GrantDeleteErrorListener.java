/*
 * Handles a failed grant-delete request: it dismisses the progress dialog opened by
 * GrantDeleteCallback, shows a connection-failure toast and logs the error, and it leaves the
 * grant list unchanged.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

class GrantDeleteErrorListener implements Response.ErrorListener {
    final GrantDeleteCallback parent;

    GrantDeleteErrorListener(GrantDeleteCallback callback) {
        parent = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        DialogHelper.dismissProgress();
        ToastUtils.showToast(this.parent.activity.mContext, "服务器连接失败，请检查您的网络！");
        LogUtil.log("KeyAuthActivity", "连接失败：" + error);
    }
}
