/*
 * Handles a failed ad-beneficiary request by dismissing the progress dialog, showing a
 * network-failure toast on the activity's mContext, and logging the error under the
 * SetMonthlyActivity tag.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

class SetAdErrorListener implements Response.ErrorListener {
    final SetADActivity activity;

    SetAdErrorListener(SetADActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        DialogHelper.dismissProgress();
        ToastUtils.showToast(this.activity.mContext, "服务器连接失败，请检查您的网络！");
        LogUtil.log("SetMonthlyActivity","连接失败："+volleyError);
    }
}
