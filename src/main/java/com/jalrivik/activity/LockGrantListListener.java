/*
 * Turns one page of the lock-grant reply into AuthInfo objects and adds them to
 * KeyAuthActivity.authList; each AuthInfo holds a ShopInfo entry for every lock. The list is
 * cleared only for page 1, so later pages append. Expiry times are compared with the current time
 * in seconds and can override the server's lockstatus and activestatus. After a 200 or non-200
 * reply, the list view's load is completed, hasMore is set to true and the progress dialog is
 * dismissed.
 */
package com.jalrivik.activity;

import com.android.volley.Response;

import com.jalrivik.model.AuthInfo;
import com.jalrivik.model.ShopInfo;
import com.jalrivik.util.DateUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtils;
import com.jalrivik.util.DialogHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LockGrantListListener implements Response.Listener<JSONObject> {
    final KeyAuthActivity activity;

    LockGrantListListener(KeyAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        parseLockGrants(response);
    }

    public void parseLockGrants(JSONObject response) {
        LogUtil.log("KeyAuthActivity", response.toString());
        try {
            // A missing statusCode, or a missing message on a failed reply, throws JSONException,
            // and the closing steps at the end are then skipped.
            if (response.getInt("statusCode") == 200) {
                // 第一次清理数据
                if (this.activity.authList.size() > 0 && this.activity.pageNo == 1) {
                    // Clearing happens before parsing, so a page-1 reply that fails to parse still
                    // leaves the list empty.
                    this.activity.authList.clear();
                }

                // Any exception inside a grant, such as a missing key or a non-numeric cardtype,
                // skips that grant; the rest of the page is still parsed.
                try {
                    // A missing params, lockgrant or content object lands in the outer catch,
                    // which still refreshes the adapter.
                    JSONObject paramsObj = response.getJSONObject("params");
                    JSONArray authArray = paramsObj.getJSONObject("lockgrant").getJSONArray("content");

                    if (authArray.length() > 0) {
                        JSONObject authObj = null;
                        LogUtil.log("KeyAuthActivity", "授权数量 = " + authArray.length());

                        for (int i = 0; i < authArray.length(); i++) {
                            try {
                            authObj = authArray.getJSONObject(i);
                            String lockgrantId = authObj.getString("id");
                            String lockpackageId = authObj.getString("lockpackageId");
                            String userId = authObj.getString("userId");
                            String userAccount = authObj.getString("useraccount");
                            String userName = authObj.getString("username");
                            // grantway, vaildnum, status, activestatus and lockstatus use getInt,
                            // so a missing or non-numeric value skips the grant.
                            int grantWay = authObj.getInt("grantway");
                            String cardTypeStr = authObj.getString("cardtype");
                            // cardType stays -1 when cardtype fails isValidString; otherwise
                            // Integer.parseInt must succeed or the grant is skipped.
                            int cardType = -1;
                            if (StringUtils.isValidString(cardTypeStr)) {
                                cardType = Integer.parseInt(cardTypeStr);
                            }

                            String roomName = authObj.getString("roomname");

                            String lockpackageName = authObj.getString("lockpackagename");
                            String orgName = authObj.getString("orgname");
                            String orgId = authObj.getString("orgId");
                            String contactWay = authObj.getString("contactway");
                            String grantTime = authObj.getString("grantTime");
                            String vaildTime = authObj.getString("vaildTime");
                            int vaildNum = authObj.getInt("vaildnum");
                            String masteruserId = authObj.getString("masteruserId");
                            LogUtil.log("KeyAuthActivity", "masteruserId = " + masteruserId);

                            int status = authObj.getInt("status");
                            int activestatus = authObj.getInt("activestatus");
                            String unactiveTime = authObj.getString("unactivetime");
                            System.out.println("activestatus = " + activestatus + ",unactivetime = " + unactiveTime);

                            int lockstatus = authObj.getInt("lockstatus");
                            String lockTime = authObj.getString("locktime");

                            String openTypeStr = authObj.getString("opentype");

                            // opentype falls back to 1, and an explicit 0 is also turned into 1,
                            // so openType is never 0; for example "0" gives 1 and "2" stays 2.
                            int openType = StringUtils.parseIntOrDefault(authObj.getString("opentype"), 1);
                            if (openType == 0)
                                openType = 1;

                            // roomuser falls back to -1, paytype and ispay to 1, and limittime and
                            // monthfee to 0.
                            int roomUser = StringUtils.parseIntOrDefault(authObj.getString("roomuser"), -1);
                            int payType = StringUtils.parseIntOrDefault(authObj.getString("paytype"), 1);
                            int isPay = StringUtils.objToIntOrDefault(authObj.get("ispay"), 1);
                            int limitTime = StringUtils.parseIntOrDefault(authObj.getString("limittime"), 0);
                            double monthFee = StringUtils.toDoubleOrDefault(authObj.get("monthfee"), 0);
                            String roomId = authObj.getString("roomid");

                            JSONArray lockArray = authObj.getJSONArray("elocks");

                            if (StringUtils.isValidString(lockTime)) {
                                // The parsed lock time minus the current time in whole seconds
                                // decides the override; for example, a value 100 below now gives
                                // -100, and lockstatus becomes 1.
                                if (DateUtil.parseDateTimeToTimestamp(lockTime) - (int) (System.currentTimeMillis() / 1000) < 0) {
                                    lockstatus = 1;
                                }
                            }

                            if (StringUtils.isValidString(unactiveTime)) {
                                // Likewise, an unactivetime earlier than now forces activestatus
                                // to 0.
                                if (DateUtil.parseDateTimeToTimestamp(unactiveTime) - (int) (System.currentTimeMillis() / 1000) < 0) {
                                    activestatus = 0;
                                }
                            }

                            // changestate keeps 1 when the key is absent, and 1 is also the
                            // default passed when its value is read.
                            int changeState = 1;
                            if (authObj.has("changestate")) {
                                changeState = StringUtils.objToIntOrDefault(authObj.get("changestate"), 1);
                            }

                            ArrayList<ShopInfo> shopList = new ArrayList<ShopInfo>();

                            JSONObject shopObj = null;

                            // Each element of elocks becomes a ShopInfo that shares the
                            // grant-level openType, lockstatus, activestatus, orgId, lockpackageId
                            // and lockgrantId.
                            for (int j = 0; j < lockArray.length(); j++) {
                                shopObj = lockArray.getJSONObject(j);

                                String eLockId = shopObj.getString("id");
                                String eLockName = shopObj.getString("name");
                                String eLockUniqueIdentiy = shopObj.getString("uniqueIdentiy");
                                double eLockLatitude = shopObj.getDouble("lat");
                                double eLockLongitude = shopObj.getDouble("lng");
                                String eLockPassword = shopObj.getString("password");
                                int eLockPasswordSync = shopObj.getInt("pwdts");
                                int eLockSortNum = shopObj.getInt("sortnum");
                                int eLockStatus = shopObj.getInt("status");
                                int defaultTimeDelay = shopObj.getInt("timedelay");

                                String uTimeDelay = shopObj.getString("usertimedelay");
                                // An invalid usertimedelay or usersensitivity gives 0, but a value
                                // that passes isValidString and is not numeric throws
                                // NumberFormatException, and the whole grant is skipped.
                                int userTimeDelay = StringUtils.isValidString(uTimeDelay) ? Integer.parseInt(uTimeDelay) : 0;

                                int defaultSensitivity = shopObj.getInt("sensitivity");

                                String uSensitivity = shopObj.getString("usersensitivity");
                                int userSensitivity = StringUtils.isValidString(uSensitivity) ? Integer.parseInt(uSensitivity) : 0;

                                // For cardType 7 or 8, an expired vaildTime sets lockstatus to 1.
                                // vaildTime is the same for every lock, so the first iteration
                                // already applies the change to all ShopInfo entries and to the
                                // AuthInfo. With an empty elocks array the check never runs.
                                if (StringUtils.isValidString(vaildTime) && (cardType == 7 || cardType == 8)) {
                                    if (DateUtil.parseDateTimeToTimestamp(vaildTime) - (int) (System.currentTimeMillis() / 1000) < 0) {
                                        lockstatus = 1;
                                    }
                                }

                                shopList.add(new ShopInfo(eLockId, eLockName, eLockUniqueIdentiy, eLockLatitude,
                                        eLockLongitude, eLockPassword, openType, eLockSortNum, eLockStatus,
                                        lockstatus, activestatus, orgId, defaultTimeDelay, userTimeDelay, defaultSensitivity, userSensitivity, lockpackageId, lockgrantId));
                            }

                            // The arguments after roomId are fixed literals, the same for every
                            // grant parsed here.
                            AuthInfo e = new AuthInfo(lockgrantId, lockpackageId, userId, userAccount, userName,
                                    grantWay, cardType, roomName, lockpackageName, orgName, orgId, contactWay, grantTime,
                                    vaildTime, vaildNum, masteruserId, status, activestatus, unactiveTime, lockstatus, lockTime,
                                    openType, roomUser, payType, isPay, limitTime, monthFee, roomId, "", "", 2,
                                    "", shopList);
                            e.setChangeState(changeState);
                            this.activity.authList.add(e);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }

                    // The adapter is refreshed once per page, after all grants, even when content
                    // is empty.
                    this.activity.adapter.notifyDataSetChanged();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    this.activity.adapter.notifyDataSetChanged();
                }
            } else {
                String msg = response.getString("message");
                ToastUtils.showToast(this.activity.context, msg);
            }

            // hasMore becomes true after every handled reply, whatever the page contained.
            this.activity.listView.onLoadComplete();
            this.activity.hasMore = true;
            DialogHelper.dismissProgress();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
