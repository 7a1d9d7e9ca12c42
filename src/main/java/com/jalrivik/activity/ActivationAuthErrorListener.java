package com.jalrivik.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

/**
 * Handles a failed load as the host's own failure path does: hides the footer, steps the page
 * count back so the failed page is asked again and allows the next request, then closes the
 * progress dialog and toasts.
 */
class ActivationAuthErrorListener implements Response.ErrorListener {
    final ActivationAuthActivity activity;

    ActivationAuthErrorListener(ActivationAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (activity.countPage > 1) {
            activity.countPage = activity.countPage - 1;
        }
        activity.lv_authlist.hideFooterView();
        activity.finish = true;
        DialogHelper.dismissProgress();
        ToastUtils.showToast(activity, "服务器连接失败，请检查您的网络！");
        LogUtil.log("ActivationAuthActivity", "连接失败：" + error);
    }
}
