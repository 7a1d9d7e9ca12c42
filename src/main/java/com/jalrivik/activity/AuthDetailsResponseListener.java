/*
 * Rebuilds AuthDetailsActivity's three lists from the JSON reply to the details query, then
 * refreshes its expandable list. Every entry of params.lockgrant goes into allAuths. Entries of
 * cardType 3, and then those of 4 or 5, become groups in groupAuths. Each group's children are the
 * entries above 5 whose masterUserId equals the group's userId, stored at the same index in
 * childAuths. Entries of params.lockgrant2 are added as extra groups with no children. A non-200
 * status only toasts the server message.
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

class AuthDetailsResponseListener implements Response.Listener {
    final AuthDetailsActivity activity;

    AuthDetailsResponseListener(AuthDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((JSONObject) response);
    }

    public void handleResponse(JSONObject data) {
        LogUtil.log("AuthDetailsActivity", data.toString());
        try {
            int statusCode = data.getInt("statusCode");
            if (statusCode == 200) {
                // josParams keeps the params object because jo is reused for each array entry in
                // the loop below.
                JSONObject jo, josParams = null;
                try {
                    josParams = jo = data.getJSONObject("params");
                    JSONArray authArray = jo.getJSONArray("lockgrant");
                    // The lists are emptied before filling, so a repeated query replaces the
                    // earlier data instead of adding to it.
                    if (activity.allAuths.size() > 0) {
                        activity.allAuths.clear();
                    }
                    if (activity.groupAuths.size() > 0) {
                        activity.groupAuths.clear();
                    }
                    if (activity.childAuths.size() > 0) {
                        activity.childAuths.clear();
                    }
                    // An empty lockgrant array skips both grouping passes, but lockgrant2 is still
                    // read below.
                    if (authArray.length() > 0) {
                        for (int i = 0; i < authArray.length(); i++) {
                            jo = authArray.getJSONObject(i);
                            String id = jo.getString("id");
                            String username = jo.getString("username");
                            String userAccount = jo.getString("useraccount");
                            String contactWay = jo.getString("contactway");
                            String userImage = jo.getString("userimage");
                            int grantWay = jo.getInt("grantway");
                            // 11 is passed as the default here. An entry that ends up with 11 is
                            // above 5, so the grouping below treats it as a child, never as a
                            // group.
                            int cardType = StringUtils.parseIntOrDefault(jo.getString("cardtype"), 11);
                            String vaildTime = jo.getString("vaildTime");
                            int vaildNum = jo.getInt("vaildnum");
                            String masterUserId = jo.getString("masteruserId");
                            String userId = jo.getString("userId");
                            int status = jo.getInt("status");
                            int lockStatus = jo.getInt("lockstatus");
                            String lockTime = jo.getString("locktime");
                            String grantAcceptDate = jo.getString("grantAcceptDate");
                            int activeStatus = jo.getInt("activestatus");
                            String unactiveTime = jo.getString("unactivetime");
                            String orgId = jo.getString("orgId");
                            int certStatus = StringUtils.objToIntOrDefault(jo.get("certstatus"), 0);
                            int isFollow = StringUtils.objToIntOrDefault(jo.get("isfollow"), 0);
                            int issign = StringUtils.objToIntOrDefault(jo.get("issign"), 0);
                            int payType = StringUtils.objToIntOrDefault(jo.get("paytype"), 1);
                            int isPay = StringUtils.objToIntOrDefault(jo.get("ispay"), 1);
                            int limitTimeVal = StringUtils.toSecondsOrDefault(jo.get("limittimeval"), 0);
                            double monthFee = StringUtils.toDoubleOrDefault(jo.get("monthfee"), 0.00);
                            String orgName = jo.getString("orgname");
                            String lockPackageName = jo.getString("lockpackagename");
                            String lockPackageId = jo.getString("lockpackageId");
                            String roomName = jo.getString("roomname");
                            String roomId = jo.getString("roomid");
                            String floor = jo.getString("floor");
                            String truename = jo.getString("truename");
                            activity.allAuths.add(new AuthPerson(id, username, userAccount, contactWay, userImage,
                                    grantAcceptDate, grantWay, cardType, vaildTime, vaildNum, masterUserId, userId,
                                    status, lockStatus, lockTime, activeStatus, unactiveTime, orgId, certStatus,
                                    isFollow, issign, payType, isPay, limitTimeVal, monthFee, orgName, lockPackageName,
                                    lockPackageId, roomName, roomId, floor, truename));
                            // A cardType 3 entry is added to groupAuths as a separate AuthPerson
                            // built from the same values, not as the object already in allAuths.
                            if (cardType == 3) {
                                activity.groupAuths.add(new AuthPerson(id, username, userAccount, contactWay, userImage,
                                        grantAcceptDate, grantWay, cardType, vaildTime, vaildNum, masterUserId, userId,
                                        status, lockStatus, lockTime, activeStatus, unactiveTime, orgId, certStatus,
                                        isFollow, issign, payType, isPay, limitTimeVal, monthFee, orgName,
                                        lockPackageName,
                                        lockPackageId, roomName, roomId, floor, truename));
                                LogUtil.log("AuthDetailsActivity",
                                        activity.allAuths.get(0).getOrgId() + "&&&&&&&&" + activeStatus);
                            }
                        }
                        // This runs after the first loop ends, so every cardType 3 group comes
                        // before any 4 or 5 group. Within each kind, groups keep the array order.
                        for (int i = 0; i < activity.allAuths.size(); i++) {
                            if (activity.allAuths.get(i).getCardType() == 4
                                    || activity.allAuths.get(i).getCardType() == 5) {
                                activity.groupAuths.add(activity.allAuths.get(i));
                            }
                        }
                        // childAuths gets exactly one list per group, in group order, so
                        // childAuths.get(i) belongs to groupAuths.get(i). Example: lockgrant
                        // A(type 3, userId u1), C(type 4, userId u2), B(type 6, masteruserId u1)
                        // gives groupAuths [copy of A, C] and childAuths [[B], []].
                        for (int i = 0; i < activity.groupAuths.size(); i++) {
                            ArrayList<AuthPerson> na = new ArrayList<AuthPerson>();
                            for (int ii = 0; ii < activity.allAuths.size(); ii++) {
                                // A child whose masterUserId matches no group appears only in
                                // allAuths. A child that matches several groups appears in each of
                                // their lists.
                                if (activity.allAuths.get(ii).getCardType() > 5) {
                                    if (activity.allAuths.get(ii).getMasterUserId()
                                            .equals(activity.groupAuths.get(i).getUserId())) {
                                        na.add(activity.allAuths.get(ii));
                                    }
                                }
                            }
                            activity.childAuths.add(na);
                        }
                    }
                    // Read from josParams because jo now refers to the last lockgrant entry.
                    JSONArray authArray2 = josParams.getJSONArray("lockgrant2");
                    if (authArray2.length() > 0) {
                        for (int i = 0; i < authArray2.length(); i++) {
                            jo = authArray2.getJSONObject(i);
                            String id = jo.getString("id");
                            String username = jo.getString("username");
                            String userAccount = jo.getString("useraccount");
                            String contactWay = jo.getString("contactway");
                            String userImage = jo.getString("userimage");
                            String grantTime = jo.getString("grantTime");
                            int grantWay = jo.getInt("grantway");
                            // Unlike lockgrant entries, lockgrant2 entries get -1 as the default
                            // cardType.
                            int cardType = StringUtils.parseIntOrDefault(jo.getString("cardtype"), -1);
                            String vaildTime = jo.getString("vaildTime");
                            int vaildNum = jo.getInt("vaildnum");
                            String masterUserId = jo.getString("masteruserId");
                            String userId = jo.getString("userId");
                            int status = jo.getInt("status");
                            int lockStatus = jo.getInt("lockstatus");
                            String lockTime = jo.getString("locktime");
                            int activeStatus = jo.getInt("activestatus");
                            String unactiveTime = jo.getString("unactivetime");
                            String orgId = jo.getString("orgId");
                            int certStatus = StringUtils.objToIntOrDefault(jo.get("certstatus"), 0);
                            // This uses the shorter constructor, with no fee, pay, room or
                            // org-name values, and passes grantTime where lockgrant entries pass
                            // grantAcceptDate.
                            activity.groupAuths.add(new AuthPerson(id, username, userAccount, contactWay, userImage,
                                    grantTime, grantWay, cardType, vaildTime, vaildNum, masterUserId, userId, status,
                                    lockStatus, lockTime, activeStatus, unactiveTime, orgId, certStatus));
                            // The empty child list keeps childAuths aligned index for index with
                            // groupAuths.
                            activity.childAuths.add(new ArrayList<AuthPerson>());
                        }
                    }
                    // The adapter is told of the change before groups are expanded, so
                    // getGroupCount already counts the rebuilt groups.
                    activity.adapter.notifyDataSetChanged();
                    int count = activity.authListView.getExpandableListAdapter().getGroupCount();
                    for (int i = 0; i < count; i++) {
                        activity.authListView.expandGroup(i);
                    }

                } catch (Exception e) {
                    // Any failure while parsing the entries lands here. The lists may then be
                    // partly filled, and the adapter is not notified.
                    e.printStackTrace();
                }
            } else {
                String msg = data.getString("message");
                ToastUtils.showToast(activity, msg);
            }
            // This runs after both status branches and after the inner catch. A JSONException from
            // statusCode or message jumps past it to the outer catch, and the progress dialog
            // stays open.
            DialogHelper.dismissProgress();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
