/*
 * Volley error callback for the city change request. It logs under the ChangeCityActivity tag,
 * shows the network-failure toast and dismisses the progress dialog.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

class ChangeCityErrorListener implements Response.ErrorListener {
    final ChangeCityActivity activity;

    ChangeCityErrorListener(ChangeCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LogUtil.log("ChangeCityActivity", "连接失败：" + error);
        ToastUtils.showToast(activity, "服务器连接失败，请检查您的网络！");
        DialogHelper.dismissProgress();
    }
}
