/*
 * Parses one page of the lock group list into activity.lgs, which backs lockGroupAdapter. Status
 * 701 forces a logout and returns at once. Status 200 reads params.data.content into LockGroupBean
 * objects, and any other code shows the server message. Page 1 replaces the list and later pages
 * append to it, and every path except 701 ends by hiding the list footer and setting finish to
 * true.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.LoginUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtils;
import com.jalrivik.model.LockGroupBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Volley success callback that loads one page of lock groups into activity.lgs.
 */
class LockGroupResponseListener implements Response.Listener {
    final LockGroupActivity activity;

    LockGroupResponseListener(LockGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        parseLockGroupList((JSONObject)response);
    }

    public void parseLockGroupList(JSONObject object) {
        LogUtil.log("LockGroupActivity", object.toString());
        // Dismissed before anything is read, so the dialog closes on every path, including 701 and
        // a JSONException.
        DialogHelper.dismissProgress();
        try {
            int statusCode = object.getInt("statusCode");
            if (statusCode == 701) {
                // Returning here leaves the footer visible and finish unchanged.
                LoginUtil.forceLogout(this.activity.mContext);
                return;
            }
            if (statusCode == 200) {
                // With countPage 1 the old entries are cleared before adding, so a refresh shows
                // only the new page; with countPage 2 the new entries are appended after the first
                // page.
                if (this.activity.lgs.size() > 0 && this.activity.countPage == 1) {
                    this.activity.lgs.clear();
                }
                try {
                    // A missing key or wrong type jumps to the inner catch; items added so far
                    // stay and the adapter is notified.
                    JSONObject data = object.getJSONObject("params").getJSONObject("data");
                    JSONArray array = data.getJSONArray("content");
                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject item = array.getJSONObject(i);
                            String orgId = item.getString("orgId");
                            int sortnum = item.getInt("sortnum");
                            String lockpackageId = item.getString("lockpackageId");
                            String name = item.getString("name");
                            int lockNum = item.getInt("lockNum");
                            // JSONObject.get still throws when the key is absent;
                            // objToIntOrDefault is given 0 as the fallback for the value it
                            // receives.
                            int paytype = StringUtils.objToIntOrDefault(item.get("paytype"), 0);
                            double monthfee = item.getDouble("monthfee");
                            // roomcount is read with getInt and widened to long for the
                            // LockGroupBean constructor.
                            long roomcount = item.getInt("roomcount");
                            int hasadp = StringUtils.objToIntOrDefault(item.get("hasadp"), 0);
                            int showflag = StringUtils.objToIntOrDefault(item.get("showflag"), 0);
                            int needreal = StringUtils.objToIntOrDefault(item.get("needreal"), 0);
                            this.activity.lgs.add(new LockGroupBean(name, lockpackageId, orgId, sortnum, lockNum, paytype, monthfee, roomcount, hasadp, showflag, needreal));
                        }
                    }
                    this.activity.lockGroupAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Notifying here shows whatever entries were added before the failure.
                    this.activity.lockGroupAdapter.notifyDataSetChanged();
                }
            } else {
                // Without a message key this throws into the outer catch, which still hides the
                // footer and sets finish.
                String message = object.getString("message");
                ToastUtils.showToast(this.activity.mContext, message);
            }
            // Runs for 200 and for other statuses, but not after 701; the outer catch does the same.
            this.activity.lv_grouplist.hideFooterView();
            this.activity.finish = true;
        } catch (JSONException e) {
            e.printStackTrace();
            this.activity.lv_grouplist.hideFooterView();
            this.activity.finish = true;
        }
    }
}
