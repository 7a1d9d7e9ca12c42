/*
 * Parses one page of the lock list into the static LockManageActivity.lockInfos, which lmAdapter
 * displays. On statusCode 200 it reads params.data.content and builds one LockInfoBean per
 * element, clearing the list first when countPage is 1 so that page replaces earlier data; later
 * pages append. Any other code shows the server message as a toast. The progress dialog is closed
 * before parsing, and the footer is hidden on every path except a JSONException in the outer
 * block. finish is not changed here.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.jalrivik.model.LockInfoBean;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Volley success callback that fills the static LockManageActivity.lockInfos with one page of
 * locks.
 */
class LockManageResponseListener implements Response.Listener {
    final LockManageActivity activity;

    LockManageResponseListener(LockManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        parseLockList((JSONObject) response);
    }

    public void parseLockList(JSONObject object) {
        LogUtil.log("LockManageActivity", object.toString());
        // Closing progress first means it closes even when the statusCode read below throws.
        DialogHelper.dismissProgress();
        try {
            if (object.getInt("statusCode") == 200) {
                if (activity.countPage == 1) {
                    if (LockManageActivity.lockInfos.size() > 0) {
                        LockManageActivity.lockInfos.clear();
                    }
                }
                try {
                    JSONObject data = object
                            .getJSONObject("params").getJSONObject("data");
                    JSONArray array = data
                            .getJSONArray("content");
                    if (array.length() > 0) {
                        for (int i = 0; i < array
                                .length(); i++) {
                            JSONObject jsonObject = array
                                    .getJSONObject(i);
                            // The key is spelled uniqueIdentiy and must match the server's field
                            // name exactly.
                            String uniqueIdentiy = jsonObject
                                    .getString("uniqueIdentiy");
                            int status = jsonObject
                                    .getInt("status");
                            int timedelay = jsonObject
                                    .getInt("timedelay");
                            int sortnum = jsonObject
                                    .getInt("sortnum");
                            // lng and lat are read here, but they are passed to the constructor
                            // latitude first, then longitude.
                            double longitude = jsonObject
                                    .getDouble("lng");
                            double latitude = jsonObject
                                    .getDouble("lat");
                            String id = jsonObject
                                    .getString("id");
                            String installDate = jsonObject
                                    .getString("installDate");
                            String name = jsonObject
                                    .getString("name");
                            String orgId = jsonObject
                                    .getString("orgId");
                            String password = jsonObject
                                    .getString("password");
                            int totalRecord = jsonObject
                                    .getInt("totalRecord");
                            int totalGrant = jsonObject
                                    .getInt("totalGrant");
                            // opentime goes through objToIntOrDefault with 0 as the fallback, but
                            // get still throws if the key is absent.
                            int opentime = StringUtils
                                    .objToIntOrDefault(
                                            jsonObject
                                                    .get("opentime"),
                                            0);

                            // Arguments are positional: an empty string sits after longitude, the
                            // constant 200 follows timedelay, and the string parameters must keep
                            // the constructor's order.
                            LockInfoBean locks = new LockInfoBean(
                                    uniqueIdentiy,
                                    name,
                                    id,
                                    latitude,
                                    longitude,
                                    "",
                                    installDate,
                                    sortnum,
                                    status, timedelay, 200,
                                    orgId, password,
                                    totalRecord, totalGrant,
                                    opentime);

                            LockManageActivity.lockInfos
                                    .add(locks);
                        }
                    }
                    // Skipped if any element fails to parse; entries added before the failure then
                    // stay in lockInfos without an adapter notification, and the footer is still
                    // hidden below.
                    activity.lmAdapter.notifyDataSetChanged();
                    activity.lv_locklist.hideFooterView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // A missing message key throws to the outer catch, which leaves the footer
                // visible.
                String message = object.getString("message");
                ToastUtils.showToast(activity.mContext, message);
            }
            activity.lv_locklist.hideFooterView();

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
