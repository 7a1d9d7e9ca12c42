package com.jalrivik.activity;

import com.android.volley.Response;
import com.jalrivik.model.ActivationAuthInfo;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.LoginUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Paged list callback for activation tasks. It fills authList from params.data.content and
 * notifies authAdapter.
 */
class ActivationAuthListListener
    implements Response.Listener {

  ActivationAuthListListener(ActivationAuthActivity activationauthactivity) {
    activity = activationauthactivity;
  }

  public void onResponse(Object obj) {
    handleResponse((JSONObject)obj);
  }

  public void handleResponse(JSONObject json) {
    LogUtil.log("ActivationAuthActivity", json.toString());
    DialogHelper.dismissProgress();
    try {
      int i = json.getInt("statusCode");
      // Status 701 forces a logout. It skips the list update, onLoadComplete and the hasMore
      // reset.
      if (i == 701) {
        LoginUtil.forceLogout(activity);
      } else {
        if (i == 200) {
          // Page 1 replaces the list; any later page appends to it.
          if (activity.authList.size() > 0 && activity.pageNo == 1) {
            activity.authList.clear();
          }
          JSONArray datasArray;
          // This inner catch takes any failure within the page. Rows added before the failing item
          // stay in the list, but notifyDataSetChanged is skipped.
          try {
            datasArray = json.getJSONObject("params").getJSONObject("data")
                             .getJSONArray("content");
            if (datasArray.length() > 0) {
              for (int j = 0; j < datasArray.length(); j++) {
                JSONObject authjson = datasArray.getJSONObject(j);
                String s1 = authjson.getString("taskId");
                String s2 = authjson.getString("optime");
                String s3 = authjson.getString("exectype");
                int type = -1;
                // A null or empty exectype gives type -1. A non-numeric value throws
                // NumberFormatException, which the inner catch handles.
                type = !StringUtils.isNullString(s3) ? Integer
                    .parseInt(s3) : type;
                int k = authjson.getInt("tasktype");
                int l = authjson.getInt("scope");
                String s4 = authjson.getString("orgId");
                String s5 = authjson.getString("orgname");
                String s6 = authjson.getString("lockpackageId");
                String s7 = authjson.getString("lockpackageName");
                String s8 = authjson.getString("roomname");
                String s9 = authjson.getString("lockgrantId");
                int i2 = authjson.getInt("state");
                int os = authjson.getInt("finishtype");
                int reason = authjson.getInt("reason");
                String reasonother = authjson.getString("reasonother");
                String s10 = authjson.getString("userid");
                String s11 = authjson.getString("username");
                String s12 = authjson.getString("userimage");
                String s13 = authjson.getString("image");
                String s14 = authjson.getString("operator");
                String s15 = authjson.getString("operatorname");
                String s16 = authjson.getString("groupno");
                String s17 = authjson.getString("finishtime");
                LogUtil.log("ActivationAuthActivity", (new StringBuilder("*************")).append(i2).toString());
                ActivationAuthInfo ati = new ActivationAuthInfo(s1, s2, type, k, l, s4, s5, s6, s7, s8, s9, i2, os, reason, reasonother, s10, s11, s12, s13, s14, s15, s16, s17);
                activity.authList.add(ati);
              }

            }
            activity.authAdapter.notifyDataSetChanged();
          } catch (Exception jsonexception1) {
            jsonexception1.printStackTrace();
          }
        } else {
          String s18 = json.getString("message");
          ToastUtils.showToast(activity, s18);
        }
        // Runs for 200 and every other non-701 status, even if the page failed to parse.
        activity.listView.onLoadComplete();
          activity.hasMore = true;
      }
    } catch (JSONException jsonexception) {
      jsonexception.printStackTrace();
    }
  }

  private ActivationAuthActivity activity;
}
