/*
 * Volley error callback for the activation screen: any failed request hides the auth list's footer
 * view, dismisses the shared progress dialog, shows a toast asking the user to check the network,
 * and logs the error with the activity tag.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

class ActivationErrorListener implements Response.ErrorListener {
    final ActivationPepActivity activity;

    ActivationErrorListener(ActivationPepActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.activity.lv_authlist.hideFooterView();
        DialogHelper.dismissProgress();
        ToastUtils.showToast(this.activity, "服务器连接失败，请检查您的网络！");
        LogUtil.log("ActivationPepActivity", "连接失败：" + error);
    }
}
