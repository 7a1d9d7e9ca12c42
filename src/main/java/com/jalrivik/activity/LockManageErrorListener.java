package com.jalrivik.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

class LockManageErrorListener implements Response.ErrorListener {
    final LockManageActivity activity;

    LockManageErrorListener(LockManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // On failure lockInfos and finish are left as they were; refresh ends, progress closes
        // and a connection-failure toast is shown.
        activity.lv_locklist.hideFooterView();
        DialogHelper.dismissProgress();
        ToastUtils.showToast(activity.mContext, "服务器连接失败，请检查您的网络！");
        LogUtil.log("LockManageActivity", "连接失败：" + error);
    }
}
