/*
 * Turns a notice-list JSON reply into NoticeBean entries on the activity's noticeBeans list and
 * refreshes its adapter. statusCode 701 calls LoginUtil.forceLogout and skips the list updates,
 * 200 parses the page, and any other code toasts the server message. The progress dialog is
 * dismissed before the status is read, so it closes on every path, including a JSONException.
 */
package com.jalrivik.activity;

import com.android.volley.Response;

import com.jalrivik.model.NoticeBean;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.LoginUtil;
import com.jalrivik.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class NoticelistResponseListener implements Response.Listener<JSONObject> {
	final NoticelistActivity activity;
	NoticelistResponseListener(NoticelistActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject jo) {
		handleNoticeList(jo);
	}
	
	public void handleNoticeList(JSONObject jo){
		LogUtil.log("NoticelistActivity", jo.toString());
		DialogHelper.dismissProgress();
			//请求列表数据
			try {
				int statusCode = jo.getInt("statusCode");
				// 701 is handled apart from all other codes: after forceLogout the footer is left
				// as it is and finish is not set.
				if(statusCode == 701){
					LoginUtil.forceLogout(activity);
				}else{
					if(statusCode == 200){
						// Page 1 replaces the list. For countPage 2 or higher, the new notices are
						// appended after the existing ones.
						if(activity.noticeBeans.size()>0 && activity.countPage == 1){
							activity.noticeBeans.clear();
						}
						
						// A missing key in any entry is printed and swallowed. Entries parsed
						// before it stay in noticeBeans, and the adapter is not notified.
						try {
							JSONObject jParams = jo.getJSONObject("params");
							JSONObject jData = jParams.getJSONObject("data");
							JSONArray jArr = jData.getJSONArray("content");
							if(jArr.length() > 0){
								for (int i = 0; i < jArr.length(); ++i) {
									JSONObject cJson = jArr.getJSONObject(i);
									
									// Eleven fields are read per entry with getString or getInt,
									// so each of them must be present in every content item.
									String kfGrantId = cJson.getString("kfgrantid");
									String userAccount = cJson.getString("useraccount");
									String userId = cJson.getString("userId");
									String userImg = cJson.getString("userimg");
									int isReal = cJson.getInt("isreal");
									String userName = cJson.getString("username");
									String userMemo = cJson.getString("usermemo");
									String id = cJson.getString("id");
									String textContent = cJson.getString("text_content");
									String photoUrl = cJson.getString("photo_url");
									String createTime = cJson.getString("createTime");
									
									activity.noticeBeans.add(new NoticeBean(kfGrantId, userAccount, userId, userImg, isReal, userName, userMemo,
											id, textContent, photoUrl, createTime));
								}
							}
							activity.adapter.notifyDataSetChanged();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else{
						String message = jo.getString("message");
						ToastUtils.showToast(activity, message);
					}
					
					// Runs for both the 200 reply and the error-message reply. If
					// getString("message") throws, the catch skips these two lines.
					activity.lv_list.hideFooterView();
					activity.finish = true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
	}

}
