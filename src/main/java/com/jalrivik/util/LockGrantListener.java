/*
 * Volley success listener for a lock-grant query. When statusCode is 200 it walks
 * params.lockgrant.content. For each entry whose "id" equals the accountId given at construction,
 * it bumps that entry's organization counter through MsgCountUtil.updateOrgMsgCount. JSON errors
 * are printed and otherwise ignored.
 */
package com.jalrivik.util;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 锁授权查询结果监听器
 * @Path com.jalrivik.util.LockGrantListener
 */
final class LockGrantListener implements Response.Listener {
    final String accountId;
    final Context context;

    LockGrantListener(String s, Context context1) {
        accountId = s;
        context = context1;
    }

    @Override
    public void onResponse(Object obj) {
        // The cast assumes a JSON object response; any other response type throws
        // ClassCastException.
        handleResponse((JSONObject) obj);
    }

    public void handleResponse(JSONObject response) {
        LogUtil.log("MqttUtil", response.toString());
        try {
            int statusCode = response.getInt("statusCode");
            if (statusCode == 200) {
                JSONObject params = response.getJSONObject("params");
                JSONObject lockgrant = params.getJSONObject("lockgrant");
                JSONArray content = lockgrant.getJSONArray("content");
                if (content.length() > 0) {
                    for (int j = 0; j < content.length(); j++) {
                        JSONObject jsonOrg = content.getJSONObject(j);
                        // Every matching entry is counted, so two entries with this id add two
                        // increments.
                        if (jsonOrg.getString("id").equals(accountId)) {
                            String orgId = jsonOrg.getString("orgId");
                            MsgCountUtil.updateOrgMsgCount(orgId, context);
                        }
                    }
                }
            } else {
                response.getString("message");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
