package com.jalrivik.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

/**
 * List load failure: hides the load-more footer and sets finish back to true, as the response path
 * does, so the list no longer waits on this request.
 */
class AuthCheckListErrorListener implements Response.ErrorListener {
    final AuthCheckActivity activity;

    AuthCheckListErrorListener(AuthCheckActivity a) {
        this.activity = a;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.activity.lv_authlist.hideFooterView();
        this.activity.finish = true;
        DialogHelper.dismissProgress();
        ToastUtils.showToast(this.activity, "服务器连接失败，请检查您的网络！");
        LogUtil.log("AuthCheckActivity", "连接失败：" + error);
    }
}
