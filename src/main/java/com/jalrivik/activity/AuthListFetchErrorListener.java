/*
 * Volley error callback for AuthListActivity list fetches. Besides closing the progress dialog,
 * showing a could-not-reach-server toast and logging the error, it hides the footer of
 * lv_authpeplist and sets the activity's finish field to true.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

class AuthListFetchErrorListener implements Response.ErrorListener {
    final AuthListActivity activity;

    AuthListFetchErrorListener(AuthListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.lv_authpeplist.hideFooterView();
        activity.finish = true;
        DialogHelper.dismissProgress();
        ToastUtils.showToast(activity, "服务器连接失败，请检查您的网络！");
        LogUtil.log("AuthListActivity", "连接失败：" + error);
    }
}
