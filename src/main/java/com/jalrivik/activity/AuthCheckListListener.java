/*
 * Turns the server's paged authorization list into AuthPerson entries for AuthCheckActivity. On
 * status 200 it clears grantList when pageNo is 1, appends one AuthPerson per element of
 * params.lockgrant.content, then notifies listAdapter. Status 701 forces a logout and returns at
 * once; any other status toasts the server message. After every non-701 status, the refresh is
 * stopped and hasMore is set to true.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.jalrivik.model.AuthPerson;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.LoginUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AuthCheckListListener implements Response.Listener<JSONObject> {
    final AuthCheckActivity activity;

    AuthCheckListListener(AuthCheckActivity a) {
        this.activity = a;
    }

    @Override
    public void onResponse(JSONObject response) {
        handleAuthList(response);
    }

    public void handleAuthList(JSONObject jsonObject) {
        LogUtil.log("AuthCheckActivity", jsonObject.toString());
        // Dismissed before parsing, so the dialog closes even when reading statusCode below
        // throws.
        DialogHelper.dismissProgress();
        try {
            int statusCode = jsonObject.getInt("statusCode");
            switch (statusCode) {
                case 200:
                    // Only page 1 replaces the list; later pages append, so grantList must still
                    // hold the earlier pages whenever pageNo is above 1.
                    if (this.activity.grantList.size() > 0) {
                        if (this.activity.pageNo == 1) {
                            this.activity.grantList.clear();
                        }
                    }
                    // A failure on any element, such as a missing key or a non-numeric room field,
                    // abandons the rest of the page and skips notifyDataSetChanged. Elements
                    // already added stay in grantList.
                    try {
                        JSONArray contentArr = jsonObject.getJSONObject("params").getJSONObject("lockgrant").getJSONArray("content");
                        if (contentArr.length() > 0) {
                            LogUtil.log("AuthCheckActivity", "*************" + contentArr.length());
                            for (int i = 0; i < contentArr.length(); i++) {
                                JSONObject content = contentArr.getJSONObject(i);
                                // The server's useraccount value becomes the AuthPerson username,
                                // while its username value becomes userAlias.
                                String username = content.getString("useraccount");
                                int operate = content.getInt("status");
                                int activestatus = content.getInt("activestatus");
                                content.getString("unactivetime");
                                int lockstatus = content.getInt("lockstatus");
                                String locktime = content.getString("locktime");
                                int subgroupnum = content.getInt("subgrantnum");
                                int recordnum = content.getInt("recordnum");
                                int sortnum = content.getInt("sortnum");
                                String userAlias = content.getString("username");
                                String roomName = content.getString("roomname");
                                String lockPackageName = content.getString("lockpackagename");
                                String contactway = content.getString("contactway");
                                String authId = content.getString("id");
                                String fromUserId = content.getString("userId");
                                String userimage = content.getString("userimage");
                                // Room fields stay -1 when the server leaves them empty
                                String roomuseStr = content.getString("roomuse");
                                int roomuse = -1;
                                if (!StringUtils.isNullString(roomuseStr)) {
                                    // Non-empty text that is not a whole number, such as "A1",
                                    // makes parseInt throw, which the catch below treats like any
                                    // other bad element.
                                    roomuse = Integer.parseInt(roomuseStr);
                                }
                                String roomuserStr = content.getString("roomuser");
                                int roomuser = -1;
                                if (!StringUtils.isNullString(roomuserStr)) {
                                    roomuser = Integer.parseInt(roomuserStr);
                                }
                                String roomstateStr = content.getString("roomstate");
                                int roomstate = -1;
                                if (!StringUtils.isNullString(roomstateStr)) {
                                    roomstate = Integer.parseInt(roomstateStr);
                                }
                                String roomuseother = content.getString("roomuseother");
                                String roomno = content.getString("roomno");
                                int certStatus = StringUtils.objToIntOrDefault(content.getString("certstatus"), 0);
                                String grantTime = content.getString("grantAcceptDate");
                                // grantAcceptDate is used when StringUtils.isValidString accepts
                                // it; otherwise the element's grantTime value takes its place.
                                if (!StringUtils.isValidString(grantTime)) {
                                    grantTime = content.getString("grantTime");
                                }
                                int followCount = StringUtils.objToIntOrDefault(content.getString("followcnt"), 0);
                                int followStatus = StringUtils.objToIntOrDefault(content.getString("isfollow"), 0);
                                int signCount = StringUtils.objToIntOrDefault(content.getString("signcnt"), 0);
                                int signStatus = StringUtils.objToIntOrDefault(content.getString("issign"), 0);
                                String timPassword = content.getString("certnosix");
                                String userPhotoUrl = content.getString("userphotourl");
                                // All 29 arguments are positional, so their order must match
                                // AuthPerson's constructor; the tenth is fixed at 0 rather than
                                // read from the element.
                                this.activity.grantList.add(new AuthPerson(authId, userAlias, username, roomName, lockPackageName, contactway, userimage, operate, activestatus, 0, lockstatus, locktime, subgroupnum, recordnum, sortnum, roomuse, roomuser, roomstate, roomuseother, roomno, fromUserId, certStatus, grantTime, followCount, followStatus, signCount, signStatus, timPassword, userPhotoUrl));
                            }
                        }
                        // Runs even when content is empty, so a page-1 reply with no elements
                        // leaves an empty list on screen after the clear above.
                        this.activity.listAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Returning here skips stopRefresh and the hasMore reset below.
                case 701:
                    LoginUtil.forceLogout(this.activity);
                    return;
                default:
                    String msg = jsonObject.getString("message");
                    ToastUtils.showToast(this.activity, msg);
                    break;
            }
            // Also reached after the inner catch has swallowed a parse failure. hasMore becomes
            // true however many elements came back.
            this.activity.listView.stopRefresh();
            this.activity.hasMore = true;
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
    }
}
