/*
 * Volley success callback for the paged follow list. The progress dialog is dismissed first.
 * Status 701 forces a logout and returns, 200 parses params.data.content into FollowBean rows
 * appended to fbs, and any other status toasts the server message. When page 1 arrives the old
 * rows are cleared first, so a refresh replaces the list while later pages append. After a 200 or
 * another status the footer is hidden and finish is set.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.jalrivik.model.FollowBean;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.LoginUtil;
import com.jalrivik.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FollowResponseListener implements Response.Listener<JSONObject> {
  final FollowActivity activity;

  FollowResponseListener(FollowActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onResponse(JSONObject response) {
    this.handleFollowResponse(response);
  }

  public void handleFollowResponse(JSONObject res) {
    LogUtil.log("FollowActivity", res.toString());
    DialogHelper.dismissProgress();
    try {
      int statusCode = res.getInt("statusCode");
      // The logout returns before the footer and finish updates at the end of the method, so
      // neither is touched on this path.
      if (statusCode == 701) {
        LoginUtil.forceLogout(activity.mContext);
        return;
      }
      if (statusCode == 200) {
        // Clearing happens only when countPage is 1. For example, with countPage 2 and 10 rows
        // already shown, those 10 stay and the new page is added after them.
        if (activity.fbs.size() > 0 && activity.countPage == 1) {
          activity.fbs.clear();
        }
        // A missing or mistyped field in any entry ends the loop there. Rows parsed before it
        // stay, and the adapter is still notified.
        try {
          JSONObject params = res.getJSONObject("params");
          JSONObject data = params.getJSONObject("data");
          JSONArray content = data.getJSONArray("content");
          if (content.length() > 0) {
            for (int i = 0; i < content.length(); i++) {
              JSONObject obj = content.getJSONObject(i);
              String userName = obj.getString("username");
              String packageName = obj.getString("packagename");
              String romeName = obj.getString("roomname");
              String userImg = obj.getString("userimg");
              String lockGrantId = obj.getString("lockgrantId");
              String followuserid = obj.getString("followuserid");
              String mobile = obj.getString("mobile");
              String certtype = obj.getString("certtype");
              int certstatus = obj.getInt("certstatus");
              activity.fbs
                  .add(new FollowBean(userName, packageName, romeName,
                      userImg, lockGrantId, followuserid, mobile, certtype,
                      certstatus));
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
      // If statusCode or message cannot be read, the footer stays shown and finish is not set.
      e.printStackTrace();
    }
  }
}
