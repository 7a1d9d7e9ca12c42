/*
 * Handles a failed network request for ActivationingActivity: it logs the error, tells the user to
 * check the network, then closes the shared progress dialog.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

/**
 * 激活错误事件监听
 */
class ActivationingErrorListener implements Response.ErrorListener {

    final ActivationingActivity activity;

    ActivationingErrorListener(ActivationingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LogUtil.log("ActivationingActivity", "连接失败：" + error);
        ToastUtils.showToast(activity, "服务器连接失败，请检查您的网络！");
        // The dialog is closed through the static DialogHelper, not through the activity.
        DialogHelper.dismissProgress();
    }

}
