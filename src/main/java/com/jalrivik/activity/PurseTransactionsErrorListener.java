package com.jalrivik.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

/**
 * Transaction load failure: closes the dialog, ends the list's loading state and sets finish
 * true, as the success path does.
 */
class PurseTransactionsErrorListener implements Response.ErrorListener {
    final SetPurseActivity activity;

    PurseTransactionsErrorListener(SetPurseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        DialogHelper.dismissProgress();
        activity.lv_mylv.hideFooterView();
        activity.finish = true;
        ToastUtils.showToast(activity, "服务器连接失败，请检查您的网络！");
        LogUtil.log("SetPurseActivity", "连接失败：" + error);
    }
}
