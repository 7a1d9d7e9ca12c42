/*
 * Volley success callback for the paged handy-phone management list. The progress dialog is
 * dismissed first. Status 701 forces a logout and returns, 200 appends a HandyPhoneBean for each
 * entry of params.data.content to handyPhones, and other statuses toast the server message. On
 * page 1 the old rows are cleared before parsing, so a refresh replaces the list while later pages
 * append. After a 200 or another status the footer is hidden and finish is set.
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

class HandyPhoneCSResponseListener implements Response.Listener<JSONObject> {
  final HandyPhoneCSActivity activity;

  HandyPhoneCSResponseListener(HandyPhoneCSActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onResponse(JSONObject response) {
    this.handleHandyPhoneCSResponse(response);
  }

  public void handleHandyPhoneCSResponse(JSONObject res) {
    LogUtil.log("HandyPhoneCSActivity", res.toString());
    DialogHelper.dismissProgress();
    try {
      int statusCode = res.getInt("statusCode");
      // The logout returns at once, before the footer and finish updates at the end of the method.
      if (statusCode == 701) {
        LoginUtil.forceLogout(activity.mContext);
        return;
      }
      if (statusCode == 200) {
        // Example: countPage 1 with 15 old rows clears them; countPage 3 keeps them and adds the
        // new page after them.
        if (activity.handyPhones.size() > 0 && activity.countPage == 1) {
          activity.handyPhones.clear();
        }
        // A bad entry ends parsing. Entries already added stay, and the adapter is still notified.
        try {
          JSONObject params = res.getJSONObject("params");
          JSONObject data = params.getJSONObject("data");
          // Here the array sits under params.data.content, whereas HandyPhoneResponseListener
          // reads params.data itself as the array.
          JSONArray content = data.getJSONArray("content");
          if (content.length() > 0) {
            for (int i = 0; i < content.length(); i++) {
              JSONObject obj = content.getJSONObject(i);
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
        }
      } else {
        String msg = res.getString("message");
        ToastUtils.showToast(activity.mContext, msg);
      }
      activity.lv_list.hideFooterView();
      activity.finish = true;
    } catch (JSONException e) {
      // When statusCode or message cannot be read, the footer and finish are left as they were.
      e.printStackTrace();
    }
  }
}
