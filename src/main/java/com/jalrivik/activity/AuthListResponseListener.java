/*
 * Parses one page of authorization applicants for AuthListActivity. On statusCode 200 it turns
 * each entry of params.lockgrant.content into an AuthPerson appended to people, counting status 0
 * entries in pendingCount. It raises AuthGroupActivity.needRefresh when the activity's unAuthNum
 * exceeds that count, then refreshes the adapter. Other codes toast the server message. In both
 * cases the list's load-more state ends, hasMore is set and the progress dialog is closed.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.jalrivik.model.AuthPerson;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AuthListResponseListener implements Response.Listener<JSONObject> {
    final AuthListActivity activity;

    AuthListResponseListener(AuthListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        handleListResponse(response);
    }

    public void handleListResponse(JSONObject response) {
        LogUtil.log("AuthListActivity", response.toString());
        try {
            int statusCode = response.getInt("statusCode");
            if (statusCode == 200) {
                // Page 1 is a fresh load or search, so earlier rows are dropped; later pages
                // append to them.
                if (activity.people.size() > 0 && activity.pageNo == 1) {
                    activity.people.clear();
                }
                // Reset on page 1 only, so pendingCount counts the status 0 entries of every
                // page in the list when appending.
                if (activity.pageNo == 1) {
                    activity.pendingCount = 0;
                }
                // Any exception during parsing, such as a missing key or a bad number, stops at
                // the failing entry. Rows already added stay, the adapter is refreshed and a
                // parse-failure toast is shown.
                try {
                    JSONObject jsonObj2 = response.getJSONObject("params");
                    JSONObject jsonObj3 = jsonObj2.getJSONObject("lockgrant");
                    JSONArray jsonArray = jsonObj3.getJSONArray("content");
                    if (jsonArray.length() > 0) {
                        LogUtil.log("AuthListActivity", "*************" + jsonArray.length());
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObj1 = jsonArray.getJSONObject(i);
                            // Each get* call throws JSONException when its key is absent or cannot
                            // be converted, and the inner catch turns that into the parse-failure
                            // toast.
                            String useraccount = jsonObj1.getString("useraccount");
                            int status = jsonObj1.getInt("status");
                            int activestatus = jsonObj1.getInt("activestatus");
                            int unactivenum = jsonObj1.getInt("unactivenum");
                            String unactivetime = jsonObj1.getString("unactivetime");
                            int lockstatus = jsonObj1.getInt("lockstatus");
                            String locktime = jsonObj1.getString("locktime");
                            int subgrantnum = jsonObj1.getInt("subgrantnum");
                            int recordnum = jsonObj1.getInt("recordnum");
                            int sortnum = jsonObj1.getInt("sortnum");
                            String username = jsonObj1.getString("username");
                            String roomname = jsonObj1.getString("roomname");
                            String contactway = jsonObj1.getString("contactway");
                            String id = jsonObj1.getString("id");
                            String userId = jsonObj1.getString("userId");
                            String userimage = jsonObj1.getString("userimage");
                            // roomuse, roomuser and roomstate stay -1 when
                            // StringUtils.isNullString is true for the raw string. Otherwise
                            // Integer.parseInt must succeed: "2" gives 2, while "abc" throws
                            // NumberFormatException into the inner catch.
                            int roomuse = -1;
                            String roomuse_ = jsonObj1.getString("roomuse");
                            if (!StringUtils.isNullString(roomuse_)) {
                                roomuse = Integer.parseInt(roomuse_);
                            }
                            int roomuser = -1;
                            String roomuser_ = jsonObj1.getString("roomuser");
                            if (!StringUtils.isNullString(roomuser_)) {
                                roomuser = Integer.parseInt(roomuser_);
                            }
                            int roomstate = -1;
                            String roomstate_ = jsonObj1.getString("roomstate");
                            if (!StringUtils.isNullString(roomstate_)) {
                                roomstate = Integer.parseInt(roomstate_);
                            }
                            String roomuseother = jsonObj1.getString("roomuseother");
                            String roomno = jsonObj1.getString("roomno");
                            // certstatus, followcnt, isfollow, signcnt and issign go through
                            // objToIntOrDefault with 0 as the fallback, but jsonObj1.get still
                            // throws JSONException when the key is missing.
                            int certstatus = StringUtils.objToIntOrDefault(jsonObj1.get("certstatus"), 0);
                            String grantTime = jsonObj1.getString("grantTime");
                            int followCnt = StringUtils.objToIntOrDefault(jsonObj1.get("followcnt"), 0);
                            int isFollow = StringUtils.objToIntOrDefault(jsonObj1.get("isfollow"), 0);
                            int signCnt = StringUtils.objToIntOrDefault(jsonObj1.get("signcnt"), 0);
                            int isSign = StringUtils.objToIntOrDefault(jsonObj1.get("issign"), 0);
                            String tmpCertNo6=jsonObj1.getString("certnosix");
                            String photourl = jsonObj1.getString("userphotourl");
                            // A page with statuses 0, 1, 0 adds 2 to pendingCount.
                            if (status == 0) {
                                activity.pendingCount++;
                            }
                            activity.people.add(new AuthPerson(id, username, useraccount,
                                    roomname, contactway, userimage, status,
                                    activestatus, unactivenum, lockstatus, locktime,
                                    subgrantnum, recordnum, sortnum, roomuse, roomuser, roomstate,
                                    roomuseother, roomno, userId, certstatus, grantTime, followCnt, isFollow, signCnt, isSign,tmpCertNo6, photourl));
                        }
                    }

                    // unAuthNum is compared with the status 0 rows loaded so far. For example, 5
                    // expected and 3 found sets the static AuthGroupActivity.needRefresh flag. The
                    // same comparison also fires while further pages holding pending rows are not
                    // yet loaded.
                    if (activity.unAuthNum > activity.pendingCount) {
                        AuthGroupActivity.needRefresh = true;
                    }
                    activity.adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.adapter.notifyDataSetChanged();
                    ToastUtils.showToast(activity, "数据解析失败！");
                }
            } else {
                String errorMsg = response.getString("message");
                ToastUtils.showToast(activity, errorMsg);
            }

            // This is reached for 200 and for other codes alike, once parsing and the adapter
            // refresh are done.
            activity.listView.onLoadComplete();
            activity.hasMore = true;
            DialogHelper.dismissProgress();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
