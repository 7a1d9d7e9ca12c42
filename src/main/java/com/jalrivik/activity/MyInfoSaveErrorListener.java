/*
 * Volley error callback for SetMyInfoActivity: it logs the error, toasts a connection failure with
 * a network hint, then dismisses the progress dialog.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

class MyInfoSaveErrorListener implements Response.ErrorListener {
    final SetMyInfoActivity activity;

    MyInfoSaveErrorListener(SetMyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LogUtil.log("MyInfoActivity", "连接失败：" + error);
        ToastUtils.showToast(activity, "服务器连接失败，请检查您的网络！");


        DialogHelper.dismissProgress();
    }
}
