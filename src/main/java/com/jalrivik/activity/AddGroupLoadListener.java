/*
 * Turns the group-list reply into ShopInfo entries for AddGroupActivity's lock list. onResponse
 * casts the Volley result to a JSONObject and passes it to parseGroupList. parseGroupList closes
 * the progress dialog, then, on status 200, reads params.data.content and keeps the entries whose
 * isvaild flag is true. It replaces activity.lockList with them and notifies activity.adapter. Any
 * other status shows the server's message; a JSON failure only prints a stack trace.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.jalrivik.model.ShopInfo;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

class AddGroupLoadListener implements Response.Listener {
    final AddGroupActivity activity;

    AddGroupLoadListener(AddGroupActivity addgroupactivity) {
        activity = addgroupactivity;
    }

    @Override
    public void onResponse(Object obj) {
        // The cast expects the request to deliver a parsed JSONObject; any other response type
        // throws ClassCastException here.
        parseGroupList((JSONObject) obj);
    }

    public void parseGroupList(JSONObject jsonobject) {
        LogUtil.log("AddGroupActivity", jsonobject.toString());
        // The dialog is dismissed before any parsing, so it closes whatever the outcome, including
        // a malformed reply.
        DialogHelper.dismissProgress();
        try {
            if (jsonobject.getInt("statusCode") == 200) {
                try {
                    // A missing params, data or content key throws JSONException, which the inner
                    // catch handles, and lockList is left untouched.
                    JSONArray jsonarray = jsonobject.getJSONObject("params").getJSONObject("data").getJSONArray("content");
                    ArrayList<ShopInfo> parsed = new ArrayList<ShopInfo>();
                    if (jsonarray.length() > 0) {
                        for (int i = 0; i < jsonarray.length(); i++) {
                            // Every field is read before the isvaild check, so one bad field, even
                            // on an invalid entry, stops the loop and the list keeps its old
                            // entries.
                            JSONObject item = jsonarray.getJSONObject(i);
                            String uniqueidentiy = item.getString("uniqueIdentiy");
                            int status = item.getInt("status");
                            int timedelay = item.getInt("timedelay");
                            // sensitivity arrives as text. When StringUtils.isNotEmpty rejects it,
                            // the value stays 0; "35" becomes 35. Non-numeric text throws
                            // NumberFormatException, which the inner catch also takes.
                            int sensitivity = 0;
                            String sensitivitytext = item.getString("sensitivity");
                            if (StringUtils.isNotEmpty(sensitivitytext))
                                sensitivity = Integer.parseInt(sensitivitytext);
                            int sortnum = item.getInt("sortnum");
                            double lng = item.getDouble("lng");
                            double lat = item.getDouble("lat");
                            String id = item.getString("id");
                            String installdate = item.getString("installDate");
                            String name = item.getString("name");
                            String orgid = item.getString("orgId");
                            String password = item.getString("password");
                            // Only valid locks are listed
                            if (item.getBoolean("isvaild"))
                                parsed.add(new ShopInfo(uniqueidentiy, name, id, lat, lng, "", installdate,
                                        sortnum, status, timedelay, sensitivity, orgid, password));
                        }
                    }
                    // An empty content array, or one where every entry has isvaild false, still
                    // reaches this point and leaves lockList empty.
                    if (activity.lockList.size() > 0)
                        activity.lockList.clear();
                    activity.lockList.addAll(parsed);
                    activity.adapter.notifyDataSetChanged();
                }
                catch (Exception exception) {
                    exception.printStackTrace();
                }
            } else {
                // Taken for any status other than 200. A missing message key throws to the outer
                // catch, and then no toast appears.
                String message = jsonobject.getString("message");
                ToastUtils.showToast(activity.context, message);
            }
        }
        catch (JSONException jsonexception) {
            // Reached for a missing or non-numeric statusCode, or a missing message on a non-200
            // reply. The user sees only the closed dialog.
            jsonexception.printStackTrace();
        }
    }
}
