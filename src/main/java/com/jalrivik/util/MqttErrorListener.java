/*
 * Volley error listener that only logs a fixed prefix and the error under the "MqttUtil" tag, with
 * no retry or notification.
 */
package com.jalrivik.util;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * MQTT错误监听器
 * @Path com.jalrivik.util.MqttErrorListener
 */
final class MqttErrorListener implements Response.ErrorListener {
    MqttErrorListener() {
    }

    @Override
    public void onErrorResponse(VolleyError volleyerror) {
        LogUtil.log("MqttUtil", "\u8fde\u63a5\u5931\u8d25\uff1a" + volleyerror);
    }
}
