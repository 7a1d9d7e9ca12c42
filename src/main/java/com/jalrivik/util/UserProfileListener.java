/*
 * Stores the certification state from the user-info reply that MqttMessageHandler.queryUserInfo
 * requests. On status 200 it writes certstatus, and truename when certstatus is 2, into the
 * preferences it was given. It then commits and broadcasts action.updateme. Other statuses show
 * the server message as a toast.
 */
package com.jalrivik.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

final class UserProfileListener implements Response.Listener {
    final SharedPreferences preferences;
    final Context context;

    UserProfileListener(SharedPreferences preferences, Context context) {
        this.preferences = preferences;
        this.context = context;
    }

    @Override
    public void onResponse(Object response) {
        handleUserResponse((JSONObject) response);
    }

    public void handleUserResponse(JSONObject result) {

        com.jalrivik.util.LogUtil.log("MqttUtil", result.toString());
        try {
            int statusCode = result.getInt("statusCode");
            if (statusCode == 200) {
                // The user object sits at the top level of the reply, not under params as in the
                // lock replies.
                JSONObject user = result.getJSONObject("user");
                // An uncertified user's record may carry no truename (read as ""). certstatus is
                // always stored; truename only when certstatus is 2.
                String truename = user.optString("truename");
                int certstatus = user.getInt("certstatus");
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("certstatus", certstatus);
                if (certstatus == 2) {
                    editor.putString("truename", truename);
                }
                // commit is synchronous, so the stored values are in place before action.updateme
                // is sent.
                editor.commit();
                Intent intent = new Intent().setAction("action.updateme");
                context.sendBroadcast(intent);
            } else {
                String msg = result.getString("message");
                ToastUtils.showToast(context, msg);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }
}
