/*
 * Handles a failed scan upload request. It stops the scanning animation, shows a network-failure
 * toast, logs the error, puts a retry hint in the scan text and makes the submit button visible
 * again.
 */
package com.jalrivik.activity;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

/**
 * 扫描钥匙错误监听
 * 
 */
class UploadKeyScanErrorListener implements Response.ErrorListener {
    
    final UploadKeyActivity activity;
    
    UploadKeyScanErrorListener(UploadKeyActivity context) {
        activity = context;
    }
    
    @Override
    public void onErrorResponse(VolleyError error) {
        activity.animationDrawable.stop();
        ToastUtils.showToast(activity.mContext,
                "服务器连接失败，请检查您的网络！");
        LogUtil.log("UploadKeyActivity", "连接失败：" + error);
        activity.text_scan.setText("网络连接失败，请检测网络后重试！");
        activity.btn_submit.setVisibility(View.VISIBLE);
    }

}
