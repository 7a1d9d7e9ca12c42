/*
 * Volley error callback for AddTimingActivity's insert request: it closes the progress dialog,
 * shows a fixed network-failure toast through mContext, and logs the VolleyError.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

class AddTimingInsertErrorListener
    implements Response.ErrorListener {


    AddTimingInsertErrorListener(AddTimingActivity addtimingactivity) {
        activity =addtimingactivity;
    }

    public void onErrorResponse(VolleyError volleyerror) {
        DialogHelper.dismissProgress();
        ToastUtils.showToast(activity.mContext, "服务器连接失败，请检查您的网络！");
        LogUtil.log("AddTimingActivity", (new StringBuilder("连接失败：")).append(volleyerror).toString());
    }

    private AddTimingActivity activity;
}
