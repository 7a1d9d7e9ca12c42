// Stand-in for Baidu Push: there is no push server. startWork binds at once: it gives this install a
// channel id (made once, kept in the app's preferences) and broadcasts the bind result to the app's
// PushMessageReceiver, which then calls onBind. While started, it asks the push server for this channel's
// messages every POLL_MS (the backend stand-in's /baidupush/pull, at the "jalrivik.server" setting) and
// hands each one to the receiver as a pass-through message (ACTION_MESSAGE, as Baidu sends them).
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.UUID;

public class PushManager {
    private static final String PREFS = "baidu_push_stand_in";
    private static CustomPushNotificationBuilder notificationBuilder;
    private static volatile boolean started;
    private static Thread poller;
    private static volatile Context pollContext;
    private static volatile String pollChannel;
    /** How often the push server is asked for new messages. */
    public static final long POLL_MS = 1000;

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
        startPolling(context.getApplicationContext(), channelId);
    }

    public static void stopWork(Context context) {
        started = false;
    }

    private static synchronized void startPolling(Context context, String channelId) {
        final String server = System.getProperty("jalrivik.server");
        pollContext = context;
        pollChannel = channelId;
        if (server == null || (poller != null && poller.isAlive())) {
            return;
        }
        poller = new Thread(new Runnable() {
            @Override
            public void run() {
                while (started) {
                    try {
                        deliver(pollContext, pull(server, pollChannel));
                    } catch (Exception e) {
                        // push server not reachable: try again on the next round
                    }
                    try {
                        Thread.sleep(POLL_MS);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "baidu-push-stand-in");
        poller.setDaemon(true);
        poller.start();
    }

    private static JSONArray pull(String server, String channelId) throws Exception {
        String base = server.endsWith("/") ? server.substring(0, server.length() - 1) : server;
        URL url = new URL(base + "/baidupush/pull?channelId=" + URLEncoder.encode(channelId, "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        c.setConnectTimeout(3000);
        c.setReadTimeout(3000);
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            JSONObject reply = new JSONObject(out.toString("UTF-8"));
            JSONObject params = reply.optJSONObject("params");
            JSONArray messages = params == null ? null : params.optJSONArray("messages");
            return messages == null ? new JSONArray() : messages;
        } finally {
            c.disconnect();
        }
    }

    /** Each queued message becomes one pass-through message whose custom_content is the message row. */
    private static void deliver(final Context context, JSONArray messages) throws JSONException {
        for (int i = 0; i < messages.length(); i++) {
            JSONObject row = messages.getJSONObject(i);
            JSONObject message = new JSONObject();
            message.put("title", "");
            message.put("description", row.optString("msg2"));
            message.put("custom_content", row);
            final Intent intent = new Intent(PushConstants.ACTION_MESSAGE);
            intent.setPackage(context.getPackageName());
            intent.putExtra(PushConstants.EXTRA_PUSH_MESSAGE_STRING, message.toString());
            intent.putExtra(PushConstants.EXTRA_EXTRA, row.toString());
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    context.sendBroadcast(intent);
                }
            });
        }
    }

    public static boolean isPushEnabled(Context context) {
        return started;
    }

    public static void setNotificationBuilder(Context context, int id, CustomPushNotificationBuilder builder) {
        notificationBuilder = builder;
    }
}
