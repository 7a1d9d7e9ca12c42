/*
 * Parses a lock-package list response into the activity's lgs list and refreshes lockGroupAdapter.
 * A statusCode of 200 replaces lgs with one LockGroupBean per content entry, built without the
 * needreal value. Any other code shows the server's message as a toast. In both cases the progress
 * dialog is closed, unless reading statusCode or message itself throws.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.jalrivik.model.LockGroupBean;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Success callback that parses the same params.data.content shape into activity.lgs.
 */
class ChoosePackLegacyListListener implements Response.Listener<JSONObject> {

    final ChoosePackActivity activity;

    ChoosePackLegacyListListener(ChoosePackActivity choosepackactivity) {
        super();
        activity = choosepackactivity;
    }

    @Override
    public void onResponse(JSONObject jsonobject) {
        parseLegacyPackList(jsonobject);
    }

    public void parseLegacyPackList(JSONObject jsonobject) {

        LogUtil.log("ChoosePackActivity", jsonobject.toString());
        JSONObject node;
        try {
            int statusCode = jsonobject.getInt("statusCode");
            if (statusCode == 200) {

                try {
                    node = jsonobject.getJSONObject("params").getJSONObject("data");
                    JSONArray content = node.getJSONArray("content");
                    // lgs is emptied before it is refilled, so a repeated request replaces the
                    // rows rather than appending to them, and an empty content array leaves the
                    // list empty.
                    if (activity.lgs.size() > 0) {
                        activity.lgs.clear();
                    }
                    if (content.length() > 0) {
                        int k = 0;
                        for (int count = content.length(); k < count; k++) {
                            node = content.getJSONObject(k);
                            String orgId = node.getString("orgId");
                            int sortnum = node.getInt("sortnum");
                            String lockpackageId = node.getString("lockpackageId");
                            String name = node.getString("name");
                            // Every field is required: getString and getInt throw when a key is
                            // missing. That stops the loop and lands in the catch below, which
                            // keeps the rows already added and skips the adapter refresh.
                            int lockNum = node.getInt("lockNum");


                            LockGroupBean ecinfo = new LockGroupBean(name, lockpackageId, orgId, sortnum, lockNum);
                            activity.lgs.add(ecinfo);


                        }
                    }
                    activity.lockGroupAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                String msg = jsonobject.getString("message");
                ToastUtils.showToast(activity.mContext, msg);
            }
            // Runs after either branch and after the inner catch, so the dialog closes even when
            // parsing a row fails.
            DialogHelper.dismissProgress();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
