// Stand-in for Baidu Push: there is no push server. startWork binds at once: it gives this install a
// channel id (made once, kept in the app's preferences) and broadcasts the bind result to the app's
// PushMessageReceiver, which then calls onBind. Messages arrive only by broadcasts with the actions in
// PushConstants (e.g. sent by a test).
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class PushManager {
    private static final String PREFS = "baidu_push_stand_in";
    private static CustomPushNotificationBuilder notificationBuilder;
    private static boolean started;

    public static void startWork(Context context, int loginType, String apiKey) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String channelId = sp.getString("channel_id", null);
        String userId = sp.getString("user_id", null);
        if (channelId == null || userId == null) {
            channelId = String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits()));
            userId = String.valueOf(Math.abs(UUID.randomUUID().getLeastSignificantBits()));
            sp.edit().putString("channel_id", channelId).putString("user_id", userId).apply();
        }
        started = true;
        JSONObject params = new JSONObject();
        try {
            JSONObject response = new JSONObject();
            response.put("appid", apiKey);
            response.put("user_id", userId);
            response.put("channel_id", channelId);
            params.put("request_id", UUID.randomUUID().toString());
            params.put("response_params", response);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Intent intent = new Intent(PushConstants.ACTION_RECEIVE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushConstants.EXTRA_METHOD, PushConstants.METHOD_BIND);
        intent.putExtra(PushConstants.EXTRA_ERROR_CODE, 0);
        intent.putExtra(PushConstants.EXTRA_CONTENT, params.toString().getBytes());
        context.sendBroadcast(intent);
    }

    public static void stopWork(Context context) {
        started = false;
    }

    public static boolean isPushEnabled(Context context) {
        return started;
    }

    public static void setNotificationBuilder(Context context, int id, CustomPushNotificationBuilder builder) {
        notificationBuilder = builder;
    }
}
