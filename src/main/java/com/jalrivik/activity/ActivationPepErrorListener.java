/*
 * Volley error callback for the activation screen's request. It hides the list footer, closes the
 * shared progress dialog, shows a network-failure toast and logs the error.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

class ActivationPepErrorListener implements Response.ErrorListener {

    final ActivationPepActivity activity;

    ActivationPepErrorListener(ActivationPepActivity activity){
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Hides the footer so it does not stay visible after the request has failed.
        activity.lv_authlist.hideFooterView();
        DialogHelper.dismissProgress();
        ToastUtils.showToast(activity, "服务器连接失败，请检查您的网络！");
        LogUtil.log("ActivationPepActivity", "连接失败：" + error);
    }
}
