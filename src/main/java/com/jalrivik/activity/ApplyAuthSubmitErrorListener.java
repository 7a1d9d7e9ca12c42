/*
 * Another ApplyAuthActivity Volley error callback with the same three steps in the same order:
 * dismiss the progress dialog, toast the network failure, then log the error.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

class ApplyAuthSubmitErrorListener implements Response.ErrorListener {
    final ApplyAuthActivity activity;

    ApplyAuthSubmitErrorListener(ApplyAuthActivity a) {
        this.activity = a;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        DialogHelper.dismissProgress();
        ToastUtils.showToast(this.activity, "服务器连接失败，请检查您的网络！");
        LogUtil.log("ApplyAuthActivity", "连接失败：" + error);
    }
}
