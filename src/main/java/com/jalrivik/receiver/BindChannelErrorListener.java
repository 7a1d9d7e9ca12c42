/*
 * Error callback for the channel-binding GET request sent by MyPushMessageReceiver.bindChannel. It
 * only writes the Volley error to the log and stores nothing.
 */
package com.jalrivik.receiver;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrivik.util.LogUtil;

class BindChannelErrorListener implements Response.ErrorListener {
    final MyPushMessageReceiver receiver;

    BindChannelErrorListener(MyPushMessageReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        LogUtil.log(MyPushMessageReceiver.tag, "连接失败：" + volleyError);

    }
}
