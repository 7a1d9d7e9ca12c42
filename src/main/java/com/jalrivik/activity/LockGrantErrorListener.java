/*
 * Handles a failed lock-grant request for KeyAuthActivity: it dismisses the progress dialog, shows
 * a connection-failure toast, logs the error, hides the list footer and sets finish to true.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

class LockGrantErrorListener implements Response.ErrorListener {
    final KeyAuthActivity activity;

    LockGrantErrorListener(KeyAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        DialogHelper.dismissProgress();
        ToastUtils.showToast(this.activity.mContext, "服务器连接失败，请检查您的网络！");
        LogUtil.log("KeyAuthActivity", "连接失败：" + error);
        this.activity.lv_authlist.hideFooterView();
        // LockGrantListListener's success path does not touch this flag; it sets hasMore instead.
        this.activity.finish = true;
    }
}
