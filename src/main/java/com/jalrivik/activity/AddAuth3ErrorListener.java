/*
 * Handles a failed Volley request from AddAuth3Activity. It closes the shared progress dialog,
 * shows a toast asking the user to check the network, and logs the error under the
 * "AddAuthActivity" tag.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

class AddAuth3ErrorListener implements Response.ErrorListener {
    final AddAuth3Activity activity;

    AddAuth3ErrorListener(AddAuth3Activity activityRef) {
        this.activity = activityRef;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        DialogHelper.dismissProgress();
        ToastUtils.showToast(this.activity, "服务器连接失败，请检查您的网络！");
        LogUtil.log("AddAuthActivity", "连接失败：" + error);
    }
}
