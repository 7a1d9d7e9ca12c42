/*
 * Handles a failed request from the about screen by logging the Volley error, showing a toast that
 * asks the user to check the network, and dismissing the shared progress dialog so it does not
 * stay on screen.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

class SetAboutErrorListener implements Response.ErrorListener {
    final SetAboutActivity activity;

    SetAboutErrorListener(SetAboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        LogUtil.log("SetAboutActivity","连接失败："+volleyError);
        ToastUtils.showToast(activity, "服务器连接失败，请检查您的网络！");
        DialogHelper.dismissProgress();
    }
}
