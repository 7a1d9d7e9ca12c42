/*
 * Builds the activity's keyList and lockList from the server's reply to a lock-grant query, then
 * calls activity.syncSystemTime. onResponse passes the JSON to handleLockGrantResponse, which
 * rebuilds both lists from scratch. Each grant in params.lockgrant.content becomes one AuthInfo,
 * holding a ShopInfo for every lock in that grant's elocks array. lockList receives each distinct
 * lock id only once. A status other than 200, or any parse failure, stops the loading animation
 * and shows a toast instead.
 */
package com.jalrivik.activity;

import com.jalrivik.model.AuthInfo;
import com.jalrivik.model.ShopInfo;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtils;

import com.android.volley.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 锁授权响应监听器
 * 处理授权查询的响应数据
 */
class LockGrantResponseListener implements Response.Listener<JSONObject> {
	final UploadKeyActivity activity;

	LockGrantResponseListener(UploadKeyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		handleLockGrantResponse(response);
	}

	public void handleLockGrantResponse(JSONObject response) {
		try {
			// Any statusCode other than 200 goes to the else branch. A missing statusCode throws
			// JSONException, which the outer catch only prints.
			if (response.getInt("statusCode") == 200) {
				// Both lists are emptied before parsing, so a repeated query replaces the previous
				// results instead of adding to them.
				if (activity.keyList.size() > 0) {
					activity.keyList.clear();
				}
				if (activity.lockList.size() > 0) {
					activity.lockList.clear();
				}
				// Any failure while reading grant data, such as a missing key or a non-numeric
				// cardtype, lands in the inner catch. That catch clears both lists again, so no
				// half-built results remain.
				try {
					JSONObject content = response.getJSONObject("params").getJSONObject("lockgrant");
					JSONArray contentArray = content.getJSONArray("content");
					if (contentArray.length() > 0) {
						LogUtil.log("UploadKeyActivity", "授权数量 = " + contentArray.length());
						// Holds the lock ids already added to lockList, across all grants in this
						// reply.
						ArrayList<String> elockIdList = new ArrayList<String>();

						for (int i = 0; i < contentArray.length(); i++) {
							JSONObject contentItem = contentArray.getJSONObject(i);
							String authId = contentItem.getString("id");
							String lockPackageId = contentItem.getString("lockpackageId");
							String userId = contentItem.getString("userId");
							String userName = contentItem.getString("useraccount");
							String userNickname = contentItem.getString("username");
							int authType = contentItem.getInt("grantway");
							String cardType = contentItem.getString("cardtype");
							// -1 stays when StringUtils.isValidString rejects cardtype. Otherwise
							// Integer.parseInt must succeed, or the inner catch runs.
							int cardTypeInt = -1;
							if (StringUtils.isValidString(cardType)) {
								cardTypeInt = Integer.parseInt(cardType);
							}
							String authName = contentItem.getString("roomname");
							String authPackageName = contentItem.getString("lockpackagename");
							String authGroupName = contentItem.getString("orgname");
							String authGroupId = contentItem.getString("orgId");
							String startDate = contentItem.getString("grantTime");
							String endDate = contentItem.getString("vaildTime");
							String reason = contentItem.getString("contactway");
							int limitTime = contentItem.getInt("vaildnum");
							String masterUserId = contentItem.getString("masteruserId");
							LogUtil.log("UploadKeyActivity", "masteruserId = " + masterUserId);
							int authStatus = contentItem.getInt("status");

							int initStatus = contentItem.getInt("activestatus");
							String initTime = contentItem.getString("unactivetime");
							System.out.println("activestatus = " + initStatus + "," + "unactivetime = " + initTime);
							int statusWord = contentItem.getInt("lockstatus");
							String initDate = contentItem.getString("locktime");
							
							contentItem.getString("opentype");
							int openType = StringUtils.objToIntOrDefault(contentItem.get("opentype"), 1);
							// opentype falls back to 1 when StringUtils.objToIntOrDefault cannot
							// convert it, and an explicit 0 is also turned into 1. This grant's
							// ShopInfo objects therefore never receive 0 for it.
							if (openType == 0) {
								openType = 1;
							}
							
							int roomUser = StringUtils.objToIntOrDefault(contentItem.get("roomuser"), -1);
							int payType = StringUtils.objToIntOrDefault(contentItem.get("paytype"), 1);
							int isPay = StringUtils.objToIntOrDefault(contentItem.get("ispay"), 1);
							int limitTimeVal = StringUtils.toSecondsOrDefault(contentItem.getString("limittimeval"), 0);
							double monthFee = StringUtils.toDoubleOrDefault(contentItem.get("monthfee"), 0.0);
							
							String roomId = contentItem.getString("roomid");
							
							JSONArray authContentArray = contentItem.getJSONArray("elocks");

							ArrayList<ShopInfo> shopList = new ArrayList<ShopInfo>();

							for (int j = 0; j < authContentArray.length(); j++) {
								JSONObject authContentItem = authContentArray.getJSONObject(j);
								String deviceId = authContentItem.getString("id");

								String deviceName = authContentItem.getString("name");
								String deviceMac = authContentItem.getString("uniqueIdentiy");
								double lat = authContentItem.getDouble("lat");
								double lng = authContentItem.getDouble("lng");
								String devicePassword = authContentItem.getString("password");
								int openType2 = authContentItem.getInt("sortnum");
								int roomStatus = authContentItem.getInt("status");
								
								int timeDelay = authContentItem.getInt("timedelay");
								
								// usertimedelay and usersensitivity stay 0 when
								// StringUtils.isValidString rejects their strings.
								int userTimeDelay = 0;
								String userDelayStr = authContentItem.getString("usertimedelay");
								if (StringUtils.isValidString(userDelayStr)) {
									userTimeDelay = Integer.parseInt(userDelayStr);
								}
								
								int sensitivity = authContentItem.getInt("sensitivity");
								
								int userSensitivity = 0;
								String userSensitivityStr = authContentItem.getString("usersensitivity");
								if (StringUtils.isValidString(userSensitivityStr)) {
									userSensitivity = Integer.parseInt(userSensitivityStr);
								}

								// Each ShopInfo combines the lock's own fields with grant-level
								// values: openType, statusWord, initStatus, authGroupId,
								// lockPackageId and authId.
								ShopInfo shopInfo = new ShopInfo(deviceId, deviceName, deviceMac, lat, lng,
										devicePassword, openType, openType2, roomStatus, statusWord, initStatus, authGroupId,
										timeDelay, userTimeDelay, sensitivity, userSensitivity, lockPackageId, authId);
								shopList.add(shopInfo);
								// Deduplication by lock id works like this: if grant A lists L1
								// and L2 and grant B lists L2 and L3, lockList ends as L1, L2, L3.
								// That L2 is grant A's ShopInfo, while grant B's shopList still
								// holds its own L2.
								if (!elockIdList.contains(deviceId)) {
									elockIdList.add(deviceId);
									activity.lockList.add(shopInfo);
								}
							}
							activity.keyList.add(new AuthInfo(authId, lockPackageId, userId, userName, userNickname,
									authType, cardTypeInt, authName, authPackageName, authGroupName, authGroupId, reason, startDate,
									endDate, limitTime, masterUserId, authStatus, initStatus, initTime, statusWord,
									initDate, openType, roomUser, payType, isPay, limitTimeVal, monthFee, roomId,
									"", "", 2, "", shopList));
							
						}
						LogUtil.log("UploadKeyActivity", "锁数量 = " + activity.lockList.size());
						// Reached only when every grant was parsed without an exception.
						activity.syncSystemTime();
					} else {
						// With an empty content array both lists stay empty and syncSystemTime is
						// not called.
						ToastUtils.showToast(activity.context, "您的钥匙扣还没有添加授权，请进入钥匙管理添加设备钥匙。");
					}
				} catch (Exception e) {
					e.printStackTrace();
					activity.keyList.clear();
					activity.lockList.clear();
					activity.loadingAnimation.stop();
					ToastUtils.showToast(activity.context, "授权数据解析失败，请稍后重试。");
				}

			} else {
				// If message is missing from a non-200 reply, its JSONException goes to the outer
				// catch and no toast is shown.
				activity.loadingAnimation.stop();
				String message = response.getString("message");
				ToastUtils.showToast(activity.context, message);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
