/*
 * Parses one page of lock groups for AuthGroupActivity. A statusCode of 701 calls
 * LoginUtil.forceLogout and nothing else. A 200 reply turns each entry of params.data.content into
 * an EcInfo in records, replacing the list on page 1 and appending on later pages, then refreshes
 * the adapter. Other codes toast the server message. For every code except 701 it ends the list
 * view's load-more state and sets hasMore.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.jalrivik.model.EcInfo;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.LoginUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AuthGroupResponseListener implements Response.Listener<JSONObject> {
    final AuthGroupActivity activity;

    AuthGroupResponseListener(AuthGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        handleGroupResponse(response);
    }

    public void handleGroupResponse(JSONObject response) {
        LogUtil.log("AuthGroupActivity", response.toString());
        DialogHelper.dismissProgress();
        try {
            int statusCode = response.getInt("statusCode");
            // On 701 the onLoadComplete and hasMore updates at the end are skipped along with
            // everything else.
            if (statusCode == 701) {
                LoginUtil.forceLogout(activity);
            } else {
                if (statusCode == 200) {
                    // Page 1 is a fresh load, so old rows are dropped. On pageNo 2 and later, the
                    // new rows are appended after the existing ones.
                    if (activity.records.size() > 0 && activity.pageNo == 1) {
                        activity.records.clear();
                    }
                    // A parse failure in this inner try is printed and swallowed. Rows added
                    // before the failing entry stay in records, and notifyDataSetChanged is not
                    // reached.
                    try {
                        JSONObject jsonObj2 = response.getJSONObject("params");
                        JSONObject jsonObj3 = jsonObj2.getJSONObject("data");
                        JSONArray jsonArray = jsonObj3.getJSONArray("content");
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObj1 = jsonArray.getJSONObject(i);
                                String pkgId = jsonObj1
                                        .getString("lockpackageId");
                                String name = jsonObj1.getString("name");
                                int lockNum = jsonObj1.getInt("lockNum");
                                int userNum = jsonObj1.getInt("userNum");
                                // The server field applyUserNum is stored as the EcInfo's
                                // unAuthNum count.
                                int unAuthNum = jsonObj1.getInt("applyUserNum");
                                // followcnt and signcnt are optional: optString returns a string
                                // even for a missing key, and objToIntOrDefault gets 0 as the
                                // fallback. The other five fields use get* and throw when their
                                // key is missing.
                                int hasFollows = StringUtils.objToIntOrDefault(jsonObj1.optString("followcnt"), 0);
                                int canSigns = StringUtils.objToIntOrDefault(jsonObj1.optString("signcnt"), 0);
                                activity.records.add(new EcInfo(name, pkgId, lockNum, userNum, unAuthNum, hasFollows, canSigns));
                            }
                        }
                        activity.adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    String errorMsg = response.getString("message");
                    ToastUtils.showToast(activity, errorMsg);
                }
                // This is reached for 200 and for every other non-701 code, so the footer's
                // loading state ends once either kind of reply arrives.
                activity.listView.onLoadComplete();
                activity.hasMore = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
