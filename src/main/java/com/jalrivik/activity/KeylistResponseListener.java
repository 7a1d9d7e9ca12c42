/*
 * Parses one page of the key-list reply into KeyBean objects, appends them to
 * KeylistActivity.keyBeans and refreshes the adapter. A statusCode of 200 reads
 * params.users.content; any other code shows the server's message as a toast. Afterwards the
 * footer is hidden, finish is set and the progress dialog dismissed; these steps are skipped only
 * when statusCode, or the message of a failed reply, is missing.
 */
package com.jalrivik.activity;

import com.android.volley.Response;

import com.jalrivik.model.KeyBean;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class KeylistResponseListener implements Response.Listener<JSONObject> {
    final KeylistActivity activity;

    KeylistResponseListener(KeylistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        parseUsers(response);
    }

    public void parseUsers(JSONObject response) {
        LogUtil.log("KeylistActivity", response.toString());
        try {
            int statusCode = response.getInt("statusCode");

            if (statusCode == 200) {
                // Any exception here, such as a missing field in one user, stops the loop at that
                // user: users already added stay, and the adapter refresh below is skipped.
                try {
                    JSONObject paramsObj = response.getJSONObject("params");
                    JSONArray userArray = paramsObj.getJSONObject("users").getJSONArray("content");
                    // keyBeans is never cleared here, so each page is appended after the previous
                    // ones.
                    if (userArray.length() > 0) {
                        JSONObject userObj = null;

                        for (int i = 0; i < userArray.length(); i++) {
                            userObj = userArray.getJSONObject(i);
                            // getString throws when a key is missing, so every field listed here
                            // is required for the user to be added.
                            String account = userObj.getString("account");
                            String id = userObj.getString("id");
                            String trueName = userObj.getString("truename");
                            String topicName = userObj.getString("topicname");
                            String isActivated = userObj.getString("isactivated");
                            String parentId = userObj.getString("parentid");
                            String userType = userObj.getString("relation");
                            // The counts pass 0 as their default; validstatus below passes 1.
                            int grantCount = StringUtils.objToIntOrDefault(userObj.get("grantcount"), 0);
                            int lockCount = StringUtils.objToIntOrDefault(userObj.get("lockcount"), 0);
                            int openCount = StringUtils.objToIntOrDefault(userObj.get("opencount"), 0);
                            String createTime = userObj.getString("createTime");
                            String validEndTime = userObj.getString("validendtime");
                            int validStatus = StringUtils.objToIntOrDefault(userObj.get("validstatus"), 1);
                            String photoUrl = userObj.getString("photourl");
                            String mobile = userObj.getString("mobile");

                            this.activity.keyBeans.add(new KeyBean(account, id, trueName, topicName, isActivated, parentId,
                                    userType, grantCount, lockCount, openCount, createTime, validEndTime,
                                    validStatus, photoUrl, mobile));
                        }
                    }

                    this.activity.adapter.notifyDataSetChanged();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                String msg = response.getString("message");
                ToastUtils.showToast(this.activity.mContext, msg);
            }

            // These steps run after both 200 and non-200 replies, but not when getInt or getString
            // above throws JSONException.
            this.activity.lv_authlist.hideFooterView();
            this.activity.finish = true;
            DialogHelper.dismissProgress();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
