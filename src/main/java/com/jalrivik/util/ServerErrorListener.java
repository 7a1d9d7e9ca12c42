/*
 * Volley error listener for the lock-detail request: it shows a fixed connection-failure toast to
 * the user and logs the error under the MqttUtil tag.
 */
package com.jalrivik.util;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ServerErrorListener implements Response.ErrorListener {
    final Context context;

    ServerErrorListener(Context context) {
        this.context = context;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtils.showToast(context, "服务器连接失败！");
        com.jalrivik.util.LogUtil.log("MqttUtil", "连接失败：" + error);
    }
}
