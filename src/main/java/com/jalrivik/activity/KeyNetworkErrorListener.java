/*
 * Volley error handler for the key upload screen. It hides the progress dialog, logs the error and
 * toasts a network failure. It then puts a retry hint in the scan text and makes the submit button
 * visible again.
 */
package com.jalrivik.activity;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

class KeyNetworkErrorListener implements Response.ErrorListener {
    final UploadKeyActivity activity;

    KeyNetworkErrorListener(final UploadKeyActivity uploadKeyActivity) {
        this.activity = uploadKeyActivity;
    }

    @Override
    public void onErrorResponse(final VolleyError volleyError) {
        DialogHelper.dismissProgress();
        LogUtil.log("UploadKeyActivity", "连接失败：" + volleyError);
        ToastUtils.showToast(this.activity.mContext, "服务器连接失败，请检查您的网络！");
        this.activity.text_scan.setText("网络连接失败，请检测网络后重试！");
        this.activity.btn_submit.setVisibility(View.VISIBLE);
    }
}
