package com.jalrivik.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

/**
 * Handles a failed load by ending the pull-to-refresh and setting hasMore back to true, then
 * closing the progress dialog and toasting.
 */
class ActivationAuthErrorListener implements Response.ErrorListener {
    final ActivationAuthActivity activity;

    ActivationAuthErrorListener(ActivationAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.lv_authlist.hideFooterView();
        activity.finish = true;
        DialogHelper.dismissProgress();
        ToastUtils.showToast(activity, "服务器连接失败，请检查您的网络！");
        LogUtil.log("ActivationAuthActivity", "连接失败：" + error);
    }
}
