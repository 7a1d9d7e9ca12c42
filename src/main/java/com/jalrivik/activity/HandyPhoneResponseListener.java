/*
 * Volley success callback for the handy-phone list. The progress dialog is dismissed first. Status
 * 701 forces a logout, 200 appends a HandyPhoneBean for each entry of params.data, and other
 * statuses toast the server message; after 200 or another status the footer is hidden and finish
 * is set. Unlike the management list, this file never clears handyPhones.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.jalrivik.model.HandyPhoneBean;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.LoginUtil;
import com.jalrivik.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class HandyPhoneResponseListener implements Response.Listener<JSONObject> {
  final HandyPhoneActivity activity;

  HandyPhoneResponseListener(HandyPhoneActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onResponse(JSONObject response) {
    this.handleHandyPhoneResponse(response);
  }

  public void handleHandyPhoneResponse(JSONObject res) {
    LogUtil.log("HandyPhoneActivity", res.toString());
    DialogHelper.dismissProgress();
    try {
      int statusCode = res.getInt("statusCode");
      // The logout returns before the footer and finish updates at the end of the method.
      if (statusCode == 701) {
        LoginUtil.forceLogout(activity);
        return;
      }
      if (statusCode == 200) {
        // A missing or mistyped field in any entry ends parsing. Earlier entries stay, the
        // adapter is notified and the user is told.
        try {
          JSONObject params = res.getJSONObject("params");
          // Here data is the array itself rather than an object holding content; a payload shaped
          // as params.data.content makes getJSONArray throw, landing in the catch below with
          // nothing added.
          JSONArray data = params.getJSONArray("data");
          if (data.length() > 0) {
            for (int i = 0; i < data.length(); i++) {
              JSONObject obj = data.getJSONObject(i);
              String orgid = obj.getString("orgId");
              String id = obj.getString("id");
              int addtype = obj.getInt("addtype");
              String corpname = obj.getString("corpname");
              String detaildesc = obj.getString("detaildesc");
              String keyworddesc = obj.getString("keyworddesc");
              String linktel = obj.getString("linktel");
              String picurl = obj.getString("picurl");
              String lockgrantId = obj.getString("lockgrantId");
              String validtime = obj.getString("validtime");
              String createTime = obj.getString("createTime");
              activity.handyPhones
                  .add(new HandyPhoneBean(orgid, id, addtype, corpname, detaildesc, keyworddesc,
                      linktel, picurl, lockgrantId, validtime, createTime));
            }
          }
          activity.adapter.notifyDataSetChanged();
        } catch (Exception e) {
          e.printStackTrace();
          activity.adapter.notifyDataSetChanged();
          ToastUtils.showToast(activity, "数据解析失败！");
        }
      } else {
        String msg = res.getString("message");
        ToastUtils.showToast(activity, msg);
      }
      activity.lv_list.hideFooterView();
      activity.finish = true;
    } catch (JSONException e) {
      // When statusCode or message cannot be read, the footer and finish are left unchanged.
      e.printStackTrace();
    }
  }
}
