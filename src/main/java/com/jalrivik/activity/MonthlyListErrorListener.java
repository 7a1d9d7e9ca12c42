package com.jalrivik.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

/**
 * Shows an error toast when monthly list requests fail.
 */
class MonthlyListErrorListener implements Response.ErrorListener {
    final MonthlylistActivity activity;

    MonthlyListErrorListener(MonthlylistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        DialogHelper.dismissProgress();
        // Ends the list's loading state and sets finish, just as the success path does.
        activity.lv_mylv.hideFooterView();
        activity.finish = true;
        ToastUtils.showToast(activity, "服务器连接失败，请检查您的网络！");
        LogUtil.log("MonthlylistActivity", "连接失败：" + error);
    }
}
