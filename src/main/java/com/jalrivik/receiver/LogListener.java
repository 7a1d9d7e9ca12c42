/*
 * Success callback for a log request. It logs the JSON reply and, when statusCode is not 200, also
 * logs the server's message; nothing is stored either way.
 */
package com.jalrivik.receiver;

import com.android.volley.Response;
import com.jalrivik.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

class LogListener implements Response.Listener {
        final AlarmRecevier owner;

        LogListener(AlarmRecevier receiver) {
            owner = receiver;
        }

        @Override
        public void onResponse(Object o) {
            handleResponse((JSONObject)o);
        }

        public void handleResponse(JSONObject jsonObject) {
            LogUtil.log(AlarmRecevier.TAG, jsonObject.toString());
            try {
                if(jsonObject.getInt("statusCode") == 200) {
                    // 提交成功
                } else {
                    String message = jsonObject.getString("message");
                    LogUtil.log(AlarmRecevier.TAG, message);
                }
            } catch (JSONException e) {
                // A reply with no statusCode, or a failed reply with no message, is reported only
                // as a stack trace.
                e.printStackTrace();
            }
        }
    }
