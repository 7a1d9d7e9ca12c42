/*
 * Loads one page of key accounts into SetKeyActivity. On a 200 reply, each entry in
 * params.users.content becomes a KeyBean appended to keyBeans, and the adapter is refreshed; any
 * other status toasts the server message. Whatever the outcome, the footer is hidden, finish is
 * set to true and the progress dialog is closed, matching what SetKeyLoadErrorListener does on a
 * network failure.
 */
package com.jalrivik.activity;

import android.view.View;

import com.android.volley.Response;
import com.jalrivik.model.KeyBean;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SetKeyResponseListener implements Response.Listener<JSONObject> {
    final SetKeyActivity activity;

    SetKeyResponseListener(SetKeyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject json) {
        handleResponse(json);
    }

    public void handleResponse(JSONObject json) {
        LogUtil.log("SetKeyActivity", json.toString());
        try {
            int statusCode = json.getInt("statusCode");
            if (statusCode == 200) {

                // the first page replaces the list, later pages append to it
                if (this.activity.keyBeans.size() > 0 && this.activity.countPage == 1) {
                    // Example: with countPage 1 and 20 old rows, the list is emptied before
                    // adding; with countPage 2, those rows stay and the new ones follow them.
                    this.activity.keyBeans.clear();
                }

                // This inner try catches any Exception, so a missing params, users or content key
                // is printed here without reaching the outer JSONException handler.
                try {
                    JSONObject params = json.getJSONObject("params");
                    JSONObject usersInfo = params.getJSONObject("users");
                    JSONArray usersArray = usersInfo.getJSONArray("content");
                    // An empty page shows the no-data layout only when no rows from earlier pages
                    // remain.
                    if (usersArray.length() > 0) {


                        for (int i = 0; i < usersArray.length(); i++) {
                            try {
                            JSONObject item = usersArray.getJSONObject(i);

                            // Text fields use getString, so a missing key throws and only that
                            // row is skipped.
                            String account = item.getString("account");
                            String userId = item.getString("id");
                            String realName = item.getString("truename");
                            String topicName = item.getString("topicname");

                            String isActived = item.getString("isactivated");
                            String parentid = item.getString("parentid");
                            String relation = item.getString("relation");
                            // The three counts pass through StringUtils.objToIntOrDefault with a
                            // default of 0. item.get still throws for a missing key, which skips
                            // the row just as for the text fields.
                            int grantCount = StringUtils.objToIntOrDefault(item.get("grantcount"), 0);
                            int lockCount = StringUtils.objToIntOrDefault(item.get("lockcount"), 0);
                            int openCount = StringUtils.objToIntOrDefault(item.get("opencount"), 0);
                            String createTime = item.getString("createTime");
                            String validEndtime = item.getString("validendtime");
                            // validstatus is given 1 as its default, unlike the counts, which use
                            // 0.
                            int validStatus = StringUtils.objToIntOrDefault(item.get("validstatus"), 1);
                            String photoUrl = item.getString("photourl");
                            String mobile = item.getString("mobile");
                            // The KeyBean constructor takes these fifteen values in this fixed
                            // order, so reordering the arguments would swap the bean's fields.
                            this.activity.keyBeans.add(new KeyBean(account, userId, realName, topicName, isActived, parentid, relation, grantCount, lockCount, openCount, createTime, validEndtime, validStatus, photoUrl, mobile));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                        // Any non-empty page hides the no-data layout, even if every row in it was
                        // skipped.
                        this.activity.lin_nodata.setVisibility(View.GONE);
                    } else {
                        this.activity.lin_nodata.setVisibility(this.activity.keyBeans.size() == 0 ? View.VISIBLE : View.GONE);

                    }
                    System.out.println("***********" + this.activity.keyBeans.size());

                    // This runs for both empty and non-empty pages, so a first page that cleared
                    // the list also refreshes the view.
                    this.activity.adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }


            } else {

                // getString throws when message is missing; control then falls to the outer catch
                // and no toast is shown.
                String msg = json.getString("message");
                ToastUtils.showToast(this.activity.mContext, msg);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs for both statuses and when the reply cannot be read.
        this.activity.lv_authlist.hideFooterView();
        this.activity.finish = true;
        DialogHelper.dismissProgress();
    }
}
