/*
 * Volley error callback for ApplyAuthActivity that logs the error first, then dismisses the
 * progress dialog and shows the network-failure toast.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

class ApplyAuthUploadErrorListener implements Response.ErrorListener {
    final ApplyAuthActivity activity;

    ApplyAuthUploadErrorListener(ApplyAuthActivity a) {
        this.activity = a;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LogUtil.log("ApplyAuthActivity", "连接失败：" + error);
        DialogHelper.dismissProgress();
        ToastUtils.showToast(this.activity, "服务器连接失败，请检查您的网络！");
    }
}
