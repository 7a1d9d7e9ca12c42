/*
 * Fills CallServerActivity's contact list from the lockgrants reply. The progress dialog is hidden
 * first, a 701 status forces a logout, and 200 turns each grant into a CallBean appended to
 * activity.calls, with the customer-service entries held back and added after all the others
 * before the adapter is notified; other codes show the server message.
 */
package com.jalrivik.activity;

import android.view.View;

import com.android.volley.Response;
import com.jalrivik.model.CallBean;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.LoginUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接收响应的方法类
 */
class CallServerSuccessListener implements Response.Listener<JSONObject> {
	final CallServerActivity activity;

	CallServerSuccessListener(CallServerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		handleResponse(response);
	}

	public void handleResponse(JSONObject response) {
		LogUtil.log("CallServerActivity", response.toString());
		DialogHelper.dismissProgress();
		try {
			int statusCode = response.getInt("statusCode");

			// 701 is checked before 200 and hands control to LoginUtil.forceLogout without
			// touching the list.
			if (statusCode == 701) {
				LoginUtil.forceLogout(activity);
			} else if (statusCode == 200) {

				JSONObject jsonParams = response.getJSONObject("params");
				JSONArray array = jsonParams.getJSONArray("lockgrants");

				if (array.length() > 0) {

					// 客服账号排在列表末尾
					ArrayList<CallBean> temp = new ArrayList<CallBean>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject jsonGrantItem = array.getJSONObject(i);
						String userId = jsonGrantItem.getString("userId");
						String username = StringUtils.toStringOrEmpty(jsonGrantItem.get("username"));
						String memo = jsonGrantItem.getString("usermemo");
						String headImageUrl = jsonGrantItem.getString("userimage");
						String userAccount = jsonGrantItem.getString("useraccount");
						String userMobile = jsonGrantItem.getString("usermobile");
						int sex = jsonGrantItem.getInt("sex");
						StringUtils.objToIntOrDefault(jsonGrantItem.get("isopenlink"), 1);
						String contactWay = jsonGrantItem.getString("contactway");
						String org = jsonGrantItem.getString("userlabel");

						// When contactway is not a valid string, the mobile number is used as the
						// contact instead.
						if (!StringUtils.isValidString(contactWay))
							contactWay = userMobile;

						// Entries whose memo equals the service label go to temp; for grants A
						// (service), B and C the list ends as B, C, A.
						if (!memo.equals("小石回家客服"))
							activity.calls.add(new CallBean(
									userId, username, memo, "",
									headImageUrl, userAccount, contactWay, org, sex));
						else {
							temp.add(new CallBean(
									userId, username, memo, "",
									headImageUrl, userAccount, contactWay, org, sex));
						}
					}

					for (int i = 0; i < temp.size(); i++) {
						CallBean item = temp.get(i);
						activity.calls.add(item);
					}

					// rel_manager is hidden only when at least one grant came back; entries are
					// appended, as calls is not cleared here.
					activity.rel_manager.setVisibility(View.GONE);
				}

				activity.adapter.notifyDataSetChanged();
			} else {
				String message = response.getString("message");
				ToastUtils.showToast(activity, message);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
