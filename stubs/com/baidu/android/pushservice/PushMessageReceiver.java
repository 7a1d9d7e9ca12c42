// Stand-in for Baidu Push: the receiver base class. It turns the push broadcasts (see PushConstants) into
// the callbacks that the app's subclass implements.
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    public abstract void onBind(Context context, int errorCode, String appid, String userId, String channelId,
            String requestId);

    public abstract void onUnbind(Context context, int errorCode, String requestId);

    public abstract void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags,
            String requestId);

    public abstract void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags,
            String requestId);

    public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);

    public abstract void onMessage(Context context, String message, String customContentString);

    public abstract void onNotificationClicked(Context context, String title, String description,
            String customContentString);

    public abstract void onNotificationArrived(Context context, String title, String description,
            String customContentString);

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (PushConstants.ACTION_MESSAGE.equals(action)) {
            onMessage(context, intent.getStringExtra(PushConstants.EXTRA_PUSH_MESSAGE_STRING),
                    intent.getStringExtra(PushConstants.EXTRA_EXTRA));
        } else if (PushConstants.ACTION_RECEIVER_NOTIFICATION_CLICK.equals(action)) {
            onNotificationClicked(context, intent.getStringExtra(PushConstants.EXTRA_NOTIFICATION_TITLE),
                    intent.getStringExtra(PushConstants.EXTRA_NOTIFICATION_CONTENT),
                    intent.getStringExtra(PushConstants.EXTRA_EXTRA));
        } else if (PushConstants.ACTION_RECEIVER_NOTIFICATION_ARRIVED.equals(action)) {
            onNotificationArrived(context, intent.getStringExtra(PushConstants.EXTRA_NOTIFICATION_TITLE),
                    intent.getStringExtra(PushConstants.EXTRA_NOTIFICATION_CONTENT),
                    intent.getStringExtra(PushConstants.EXTRA_EXTRA));
        } else if (PushConstants.ACTION_RECEIVE.equals(action)) {
            String method = intent.getStringExtra(PushConstants.EXTRA_METHOD);
            int errorCode = intent.getIntExtra(PushConstants.EXTRA_ERROR_CODE, 0);
            byte[] content = intent.getByteArrayExtra(PushConstants.EXTRA_CONTENT);
            JSONObject params = new JSONObject();
            JSONObject response = new JSONObject();
            try {
                if (content != null) {
                    params = new JSONObject(new String(content));
                    response = params.optJSONObject("response_params");
                    if (response == null) {
                        response = new JSONObject();
                    }
                }
            } catch (JSONException e) {
                errorCode = errorCode == 0 ? -1 : errorCode;
            }
            String requestId = params.optString("request_id", null);
            if (PushConstants.METHOD_BIND.equals(method)) {
                onBind(context, errorCode, response.optString("appid", null), response.optString("user_id", null),
                        response.optString("channel_id", null), requestId);
            } else if (PushConstants.METHOD_UNBIND.equals(method)) {
                onUnbind(context, errorCode, requestId);
            }
        }
    }
}
