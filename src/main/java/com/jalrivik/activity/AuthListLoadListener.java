/*
 * Parses the room list returned to AuthListActivity and refills its allItems. A 200 reply clears
 * the list, reads the owner fields from lockpackage, then walks roomlist.content floor by floor
 * and each floor's floorlist room by room, building one RoomBean per room with its per-user info
 * lists; rooms whose display state is 1 are left out. showGroups runs only when rooms remain, and
 * other status codes show the server message.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.jalrivik.model.RoomBean;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AuthListLoadListener implements Response.Listener<JSONObject> {
	final AuthListActivity activity;

	AuthListLoadListener(AuthListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		handleResponse(response);
	}

	public void handleResponse(JSONObject response) {
		LogUtil.log("AuthListActivity", response.toString());
		try {
			int statusCode = response.getInt("statusCode");
			if (statusCode == 200) {

				// Clearing first keeps a reload from stacking onto the previous result.
				if (activity.allItems.size() > 0)
					activity.allItems.clear();

				try {

					// 获取节点为roomlist的JSON
					JSONObject jsonRoom = response.getJSONObject("roomlist");

					JSONObject jsonLockPackage = response.getJSONObject("lockpackage");

					activity.ownerName = StringUtils.toStringOrEmpty(
							jsonLockPackage
									.get("floorarray"));
					activity.ownerId = StringUtils.toStringOrEmpty(jsonLockPackage
							.get("roomarray"));
					// The value is not kept, but a missing orgId throws here and the inner catch
					// stops parsing before any room is added.
					jsonLockPackage.getString("orgId");

					// 获取名为content的JSON数组
					JSONArray contentArray = jsonRoom
							.getJSONArray("content");


					if (contentArray.length() > 0) {
						// 循环遍历
						for (int i = 0; i < contentArray.length(); i++) {
							// 获取节点
							JSONObject jsonFloor = contentArray.getJSONObject(i);
							// 获取JSON数据
							String floor = jsonFloor.getString("floor");

							JSONArray array = jsonFloor.getJSONArray("floorlist");
							// 循环遍历
							for (int j = 0; j < array.length(); j++) {

								JSONObject jsonRoomItem = array.getJSONObject(j);
								String id = jsonRoomItem.getString("id");
								String room = jsonRoomItem.getString("room");
								// Each numeric room field goes through objToIntOrDefault with the
								// second argument as the fallback, for example 3 for roomshowstate
								// and 1 for roomtype and roomuser.
								int roomShowState = StringUtils.objToIntOrDefault(
										jsonRoomItem.get("roomshowstate"), 3);
								int roomType = StringUtils.objToIntOrDefault(
										jsonRoomItem.get("roomtype"), 1);
								int roomUse = StringUtils.objToIntOrDefault(
										jsonRoomItem.get("roomuse"), 0);
								String roomUseOther = jsonRoomItem
										.getString("roomuseother");
								int roomUser = StringUtils.objToIntOrDefault(
										jsonRoomItem.get("roomuser"), 1);
								int roomState = StringUtils.objToIntOrDefault(
										jsonRoomItem.get("roomstate"), 0);
								String roomNo = jsonRoomItem.getString("roomno");
								int roomOrder = StringUtils.objToIntOrDefault(
										jsonRoomItem.get("roomorder"), 0);
								int recordNum = StringUtils.objToIntOrDefault(
										jsonRoomItem.get("recordnum"), 0);// 记录数
								int grantNum = StringUtils.objToIntOrDefault(
										jsonRoomItem.get("grantnum"), 0);// 授权数
								int followNum = StringUtils.objToIntOrDefault(
										jsonRoomItem.get("follownum"), 0);// 跟随数
								int signNum = StringUtils.objToIntOrDefault(
										jsonRoomItem.get("signnum"), 0);// 签到数

								String hzGrantId = jsonRoomItem.getString("hzgrantid");

								// userinfo is itself a JSON array held as a string, so it is
								// parsed on its own; a bad entry stops that loop, but the room is
								// still built with the entries read before it.
								String userInfo = jsonRoomItem.getString("userinfo");// 授权用户信息
								ArrayList<String> photoUrls = new ArrayList<String>();
								ArrayList<String> userIds = new ArrayList<String>();
								ArrayList<Integer> lockStatuses = new ArrayList<Integer>();
								try {
									JSONArray array2 = new JSONArray(userInfo);
									for (int k = 0; k < array2.length(); k++) {
										JSONObject jsonInfoItem = array2.getJSONObject(k);

										String userId = jsonInfoItem.getString("userId");
										String photoUrl = jsonInfoItem
												.getString("photourl");
										int lockStatus = jsonInfoItem.getInt("lockstatus");

										// Adding only after all three fields are read keeps
										// userIds, photoUrls and lockStatuses aligned index by
										// index, even when a later entry fails.
										userIds.add(userId);
										photoUrls.add(photoUrl);
										lockStatuses.add(lockStatus);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								RoomBean roomBean = new RoomBean(
										id, floor, room, roomShowState, roomType,
										roomUse, roomUseOther, roomUser, roomState,
										roomNo, roomOrder, recordNum, grantNum,
										followNum, signNum, hzGrantId, userIds,
										photoUrls, lockStatuses);
								if (roomBean.getDisplayState() != 1)
									activity.allItems.add(roomBean);

							}
						}
					}

					// With every room filtered out or none returned, allItems stays empty and
					// showGroups is not called.
					if (activity.allItems.size() > 0)
						activity.showGroups(activity.ownerName, activity.ownerId);

				} catch (Exception e) {
					// A parse error in room data lands here, leaving allItems with the rooms added
					// so far.
					e.printStackTrace();
				}
			} else {
				String message = response.getString("message");
				ToastUtils
						.showToast(activity, message);
			}
			// Reached on both the 200 and the non-200 path; an exception from the outer reads
			// skips it.
			DialogHelper.dismissProgress();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
}
