/*
 * Parses a group-list reply into LockGroupBean entries on the activity's lgs list and refreshes
 * its adapter, or toasts the server message when statusCode is not 200. When countPage is 1 the
 * list is cleared first, so page 1 replaces the contents while later pages append. The progress
 * dialog is dismissed on the normal path and again in the JSONException handler.
 */
package com.jalrivik.activity;

import com.android.volley.Response;

import com.jalrivik.model.LockGroupBean;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class NoticeGroupResponseListener implements Response.Listener<JSONObject> {
	final NoticeGroupActivity activity;
	NoticeGroupResponseListener(NoticeGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject jo) {
		handleGroupList(jo);
	}
	
	public void handleGroupList(JSONObject jo){
		LogUtil.log("ChooseGroupActivity", jo.toString());
			//请求列表数据
			try {
				int statusCode = jo.getInt("statusCode");
				if(statusCode == 200){
					// Only page 1 clears the list. With countPage 2, for example, page 1's items
					// stay and the new ones are added after them.
					if(activity.lgs.size()>0 && activity.countPage == 1){
						activity.lgs.clear();
					}
					
					// Any error while reading content is printed and swallowed. Items added before
					// the failing entry stay in lgs, and the adapter is not notified.
					try {
						JSONObject jParams = jo.getJSONObject("params");
						JSONObject jData = jParams.getJSONObject("data");
						JSONArray jArr = jData.getJSONArray("content");
						if(jArr.length() > 0){
							for (int i = 0; i < jArr.length(); ++i) {
								JSONObject cJson = jArr.getJSONObject(i);
								
								// Each entry must carry orgId, sortnum, lockpackageId, name and
								// lockNum; a missing or wrongly typed key throws and ends the
								// loop.
								String orgId = cJson.getString("orgId");
								int sortNum = cJson.getInt("sortnum");
								String lockPackageId = cJson.getString("lockpackageId");
								String name = cJson.getString("name");
								int lockNum = cJson.getInt("lockNum");
								
								activity.lgs.add(new LockGroupBean(name, lockPackageId, orgId, sortNum, lockNum));
							}
						}
						// The adapter is notified even when content is empty, so a cleared page-1
						// list shows as empty.
						activity.adapter.notifyDataSetChanged();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					String message = jo.getString("message");
					ToastUtils.showToast(activity, message);
				}
				// Reached on both the success and the message-toast paths; a missing statusCode
				// is dismissed in the catch below.
				DialogHelper.dismissProgress();
			} catch (JSONException e) {
				e.printStackTrace();
				DialogHelper.dismissProgress();
			}
	}

}
