package com.jalrivik.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

class LockStatusErrorListener implements Response.ErrorListener {
    final LockManageActivity activity;

    LockStatusErrorListener(LockManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // On failure the database and lockInfos keep the old status; only progress closes and a
        // toast is shown.
        DialogHelper.dismissProgress();
        ToastUtils.showToast(this.activity.mContext, "服务器连接失败，请检查您的网络！");
        LogUtil.log("LockManageActivity", "连接失败：" + error);
    }
}
