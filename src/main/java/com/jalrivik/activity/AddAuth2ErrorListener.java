/*
 * Handles a failed Volley request from AddAuth2Activity by closing the progress dialog, showing a
 * server-connection-failure toast and logging the error.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

class AddAuth2ErrorListener implements Response.ErrorListener {
    final AddAuth2Activity activity;

    AddAuth2ErrorListener(final AddAuth2Activity addAuth2Activity) {
        this.activity = addAuth2Activity;
    }

    @Override
    public void onErrorResponse(final VolleyError volleyError) {
        // Closed first so no progress dialog stays open once the request has failed.
        DialogHelper.dismissProgress();
        ToastUtils.showToast(this.activity, "服务器连接失败，请检查您的网络！");
        LogUtil.log("AddAuth2Activity", new StringBuilder().append("连接失败：").append(volleyError).toString());
    }
}
