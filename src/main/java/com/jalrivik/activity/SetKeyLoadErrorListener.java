/*
 * Handles a failed key-list page load. Besides the dismiss, toast and log, it hides the list's
 * loading footer and sets finish to true, which is the same end state SetKeyResponseListener
 * leaves after a reply.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

class SetKeyLoadErrorListener implements Response.ErrorListener {
    final SetKeyActivity activity;

    SetKeyLoadErrorListener(SetKeyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        DialogHelper.dismissProgress();
        ToastUtils.showToast(this.activity.mContext, "服务器连接失败，请检查您的网络！");
        LogUtil.log("SetKeyActivity", "连接失败：" + volleyError);
        this.activity.lv_authlist.hideFooterView();
        this.activity.finish = true;
    }
}
