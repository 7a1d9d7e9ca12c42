/*
 * Handles a failed key-list request: it dismisses the progress dialog, shows a connection-failure
 * toast and logs the error, then hides the list footer and sets finish to true.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

class KeylistErrorListener implements Response.ErrorListener {
    final KeylistActivity activity;

    KeylistErrorListener(KeylistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        DialogHelper.dismissProgress();
        ToastUtils.showToast(this.activity.mContext, "服务器连接失败，请检查您的网络！");
        LogUtil.log("KeylistActivity", "连接失败：" + error);
        this.activity.lv_authlist.hideFooterView();
        // This is the same flag that the success path in KeylistResponseListener sets after it
        // handles a page.
        this.activity.finish = true;
    }
}
