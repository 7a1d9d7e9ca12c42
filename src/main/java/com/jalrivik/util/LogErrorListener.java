/*
 * Volley error listener for the timing-page request that only logs the error under the MqttUtil
 * tag.
 */
package com.jalrivik.util;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class LogErrorListener implements Response.ErrorListener {
    @Override
    public void onErrorResponse(VolleyError error) {
        com.jalrivik.util.LogUtil.log("MqttUtil", "连接失败：" + error);
    }
}
