/*
 * Volley error listener that only logs the connection failure under the receiver's tag; it changes
 * no receiver state.
 */
package com.jalrivik.receiver;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrivik.util.LogUtil;

class ConnectErrorListener implements Response.ErrorListener {
    final AlarmRecevier receiver ;

    ConnectErrorListener(AlarmRecevier recevier) {
        this.receiver = recevier;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LogUtil.log(AlarmRecevier.TAG, "连接失败：" + error);
    }
}
