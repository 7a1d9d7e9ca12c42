/*
 * Success callback for the channel-binding GET request. It logs the JSON reply and shows the
 * server's message as a toast when statusCode is anything but 200.
 */
package com.jalrivik.receiver;

import android.content.Context;

import com.android.volley.Response;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class BindChannelListener implements Response.Listener {
    final MyPushMessageReceiver owner;
    final Context context;

    BindChannelListener(MyPushMessageReceiver receiver, Context context) {
        owner = receiver;
        this.context = context;
    }

    @Override
    public void onResponse(Object o) {
        // The cast expects the JSONObject body that a JsonObjectRequest delivers, as built in
        // bindChannel.
        handleResponse((JSONObject)o);
    }

    public void handleResponse(JSONObject jsonObject) {
        LogUtil.log(MyPushMessageReceiver.tag, jsonObject.toString());
        try {
            if(jsonObject.getInt("statusCode") == 200) {
                // 提交成功
            } else {
                String message = jsonObject.getString("message");
                ToastUtil.MyToast(context, message);
            }
        } catch (JSONException e) {
            // A reply missing statusCode, or a non-200 reply missing message, ends up here and
            // shows no toast.
            e.printStackTrace();
        }
    }
}
