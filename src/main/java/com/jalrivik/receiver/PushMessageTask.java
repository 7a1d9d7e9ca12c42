/*
 * Runnable that turns a push message's custom_content JSON back into text and passes it to
 * MqttMessageHandler with the context and a true flag, on a pool thread.
 */
package com.jalrivik.receiver;

import android.content.Context;

import com.jalrivik.util.MqttMessageHandler;

import org.json.JSONObject;

class PushMessageTask implements Runnable {
    final MyPushMessageReceiver receiver;
    final JSONObject object;
    final Context context;

    PushMessageTask(MyPushMessageReceiver receiver, JSONObject object, Context context) {
        this.receiver = receiver;
        this.object = object;
        this.context = context;
    }

    @Override
    public void run() {
        MqttMessageHandler.handleMqttMessage(object.toString(), context, true);
    }
}
