/*
 * Parses the lock-record list response and closes the progress dialog first. Status 701 forces a
 * logout through LoginUtil. Status 200 appends one LockInfoBean per content item to lockInfos
 * without clearing it, then refreshes the adapter, hides the footer and sets finish to true. Any
 * other status toasts the server message. Successive responses build up in lockInfos;
 * LockRecordSearchWatcher clears the list and resets countPage before it reloads.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.jalrivik.model.LockInfoBean;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.LoginUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class LockRecordListener implements Response.Listener<JSONObject> {
    final LockRecordActivity activity;

    LockRecordListener(LockRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        handleRecordList(response);
    }

    public void handleRecordList(JSONObject response) {
        LogUtil.log("LockRecordActivity", response.toString());
        // Dismissed before parsing so the dialog closes even when statusCode is missing.
        DialogHelper.dismissProgress();
        try {
            int statusCode = response.getInt("statusCode");
            // This path skips both the footer hiding and the list refresh.
            if (statusCode == 701) {// 强制登出，重新登录
                LoginUtil.forceLogout(activity);
            } else {
                if (statusCode == 200) {
                    try {
                        JSONObject params = response.getJSONObject("params");
                        JSONObject data = params.getJSONObject("data");
                        org.json.JSONArray array = data.getJSONArray("content");
                        // Nothing is cleared here; new items go after whatever lockInfos already
                        // holds.
                        if (array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                // The per-item try means a missing field in one item drops only
                                // that item. Items before and after it are still added.
                                try {
                                JSONObject item = array.getJSONObject(i);
                                String mac = item.getString("uniqueIdentiy");
                                int status = item.getInt("status");
                                int timedelay = item.getInt("timedelay");
                                String strSensitivity= item.getString("sensitivity");
                                int sensitivity = 0;
                                // An empty sensitivity becomes 0. A non-numeric value throws
                                // NumberFormatException; only that record is then skipped.
                                if(StringUtils.isValidString(strSensitivity))
                                {
                                    sensitivity = Integer.parseInt(strSensitivity);
                                }
                                int sortnum = item.getInt("sortnum");
                                double longitude = item.getDouble("lng");
                                double latitude = item.getDouble("lat");
                                String lockId = item.getString("id");
                                String installDate = item.getString("installDate");
                                String alias = item.getString("name");
                                String orgId = item.getString("orgId");
                                String pwd = item.getString("password");
                                int totalRecord = item.getInt("totalRecord");
                                int totalGrant = item.getInt("totalGrant");
                                String strOpenTime = item.getString("opentime");
                                // opentime goes through StringUtils.parseIntOrDefault with 0 as
                                // the fallback argument, rather than through Integer.parseInt as
                                // sensitivity does.
                                int openTime = StringUtils.parseIntOrDefault(strOpenTime, 0);
                                LockInfoBean info = new LockInfoBean(mac, alias, lockId, latitude, longitude, "",
                                        installDate, sortnum, status, timedelay, sensitivity, orgId, pwd, totalRecord, totalGrant, openTime);
                                // 添加到数组链表
                                activity.lockInfos.add(info);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // 刷新列表数据
                        activity.lrAdapter.notifyDataSetChanged();
                        activity.lv_locklist.hideFooterView();
                        activity.finish = true;
                    } catch (Exception e) {
                        // If params, data or content is missing, the exception lands here. The
                        // adapter is not refreshed, but the footer is still hidden below.
                        e.printStackTrace();
                    }
                } else {// 服务器返回错误
                    // A missing message throws JSONException into the outer catch, so neither the
                    // toast nor the footer hiding below runs.
                    String msg = response.getString("message");
                    ToastUtils.showToast(activity, msg);
                }
                // Runs for status 200 and for error statuses. On 200 it repeats the call made
                // above.
                activity.lv_locklist.hideFooterView();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
