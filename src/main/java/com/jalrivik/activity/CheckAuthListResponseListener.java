/*
 * Parses the grant list reply for CheckAuthActivity. On statusCode 200 it clears
 * activity.grantList, reads params.lockgrant, builds one AuthPerson per entry and tells the
 * adapter to redraw. An empty array finishes the activity instead. Other codes show the server
 * message as a toast. After either branch it stops the list refresh and dismisses the progress
 * dialog. A JSONException while reading statusCode or message skips both of those steps.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.jalrivik.model.AuthPerson;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CheckAuthListResponseListener implements Response.Listener<JSONObject> {
    final CheckAuthActivity activity;

    CheckAuthListResponseListener(CheckAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        handleResponse(response);
    }

    public void handleResponse(JSONObject response) {
        LogUtil.log("CheckAuthActivity", response.toString());
        try {
            int code = response.getInt("statusCode");
            if (code == 200) {
                try {
                    // The list is cleared before parsing begins. If parsing fails part way,
                    // grantList keeps only the entries added before the failure.
                    if (activity.grantList.size() > 0) {
                        activity.grantList.clear();
                    }
                    // This throws if params or lockgrant is missing. The inner catch then absorbs
                    // the exception, and the adapter is not notified.
                    JSONArray grantArray = response.getJSONObject("params").getJSONArray("lockgrant");
                    if (grantArray.length() > 0) {
                        LogUtil.log("CheckAuthActivity", "*************" + grantArray.length());
                        JSONObject item;
                        new ArrayList<>();
                        for (int i = 0; i < grantArray.length(); i++) {
                            item = grantArray.getJSONObject(i);
                            String id = item.getString("id");

                            String username = item.getString("username");
                            String useraccount = item.getString("useraccount");
                            String contactway = item.getString("contactway");
                            String userimage = item.getString("userimage");
                            String grantTime = item.getString("grantTime");

                            int grantway = item.getInt("grantway");
                            // cardtype and certstatus are read through objToIntOrDefault, with
                            // defaults of -1 and 0. The other int fields use getInt, which throws
                            // when a key is missing or not numeric.
                            int cardType = StringUtils.objToIntOrDefault(item.get("cardtype"), -1);
                            String vaildTime = item.getString("vaildTime");
                            int vaildNum = item.getInt("vaildnum");
                            String masteruserId = item.getString("masteruserId");
                            String userId = item.getString("userId");
                            // The JSON keys status and lockstatus are different fields. They are
                            // held as lockstatus and locklockstatus respectively.
                            int lockstatus = item.getInt("status");
                            int locklockstatus = item.getInt("lockstatus");
                            String locktime = item.getString("locktime");
                            int activestatus = item.getInt("activestatus");
                            String unactivetime = item.getString("unactivetime");
                            String orgId = item.getString("orgId");
                            int certStatus = StringUtils.objToIntOrDefault(item.get("certstatus"), 0);
                            String orgname = item.getString("orgname");
                            String lockpackagename = item.getString("lockpackagename");
                            String roomname = item.getString("roomname");


                            // The argument order must match the AuthPerson constructor. Swapping
                            // two arguments of the same type would still compile.
                            activity.grantList.add(new AuthPerson(id, username, useraccount, contactway, userimage, grantTime, grantway, cardType, vaildTime, vaildNum, masteruserId, userId, lockstatus, locklockstatus, locktime, activestatus, unactivetime, orgId, certStatus, orgname, lockpackagename, roomname));
                        }

                        // The adapter is notified only after the whole array has been parsed. An
                        // exception on any item skips this call.
                        activity.adapter.notifyDataSetChanged();
                    } else {
                        // An empty lockgrant array closes the screen instead of showing an empty
                        // list.
                        activity.finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                String msg = response.getString("message");
                ToastUtils.showToast(activity, msg);
            }
            activity.listView.stopRefresh();
            DialogHelper.dismissProgress();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
