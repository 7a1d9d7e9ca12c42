/*
 * Volley success callback for the activation list screen: it reads the JSON envelope and, on
 * status 200, turns each entry of params.data.content into an AAuthBean appended to the activity's
 * aAuths list, then refreshes authlistAdapter. Any other status shows the server's message as a
 * toast. Both the normal path and the outer catch end by hiding the list footer and dismissing the
 * progress dialog. Rows are only ever appended here, so any reset of aAuths for a fresh load has
 * to happen in the activity before the request is sent.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.jalrivik.model.AAuthBean;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes straight into the activity's aAuths, authlistAdapter and lv_authlist fields, so those
 * must already be set up when a response arrives.
 */
class ActivationPepResponseListener implements Response.Listener<JSONObject> {
  final ActivationPepActivity activity;

  ActivationPepResponseListener(ActivationPepActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onResponse(JSONObject response) {
    this.handleActivationPepResponse(response);
  }

  public void handleActivationPepResponse(JSONObject res) {
    LogUtil.log("ActivationPepActivity", res.toString());
    try {
      int statusCode = res.getInt("statusCode");
      if (statusCode == 200) {
        // Any parse failure stops at that entry. Earlier entries stay, and the adapter is still
        // notified.
        try {
          JSONObject params = res.getJSONObject("params");
          JSONObject data = params.getJSONObject("data");
          JSONArray content = data.getJSONArray("content");
          if (content.length() > 0) {
            LogUtil.log("ActivationPepActivity", "*************" + content.length());
            for (int i = 0; i < content.length(); i++) {
              JSONObject obj = content.getJSONObject(i);
              String taskId = obj.getString("taskId");
              String optime = obj.getString("optime");
              // exectype arrives as a string; when StringUtils.isNullString accepts it, execType
              // stays -1, otherwise it is parsed, and a non-numeric value throws
              // NumberFormatException, which is not a JSONException and so is caught by the inner
              // catch (Exception).
              String s = obj.getString("exectype");
              int execType = -1;
              if (!StringUtils.isNullString(s)) {
                execType = Integer.parseInt(s);
              }
              int taskType = obj.getInt("tasktype");
              int scope = obj.getInt("scope");
              String orgid = obj.getString("orgId");
              String orgName = obj.getString("orgname");
              String lockPackageId = obj.getString("lockpackageId");
              String lockPackageName = obj.getString("lockpackageName");
              String roomName = obj.getString("roomname");
              String lockGrantId = obj.getString("lockgrantId");
              int state = obj.getInt("state");
              int finishtype = obj.getInt("finishtype");
              int reason = obj.getInt("reason");
              String reasonother = obj.getString("reasonother");
              String userid = obj.getString("userid");
              String username = obj.getString("username");
              String userimg = obj.getString("userimage");
              String image = obj.getString("image");
              String operator = obj.getString("operator");
              String operatorname = obj.getString("operatorname");
              String groupno = obj.getString("groupno");
              // These two go through toStringOrEmpty on the raw value, but obj.get still throws
              // JSONException when the key is absent, so the keys themselves are required.
              String kfUserMemo = StringUtils.toStringOrEmpty(obj.get("kfusermemo"));
              String kfUserName = StringUtils.toStringOrEmpty(obj.get("kfusername"));
              String kfContactWay = "";
              // kfcontactway is the only optional key in an entry: when it is absent the value
              // stays the empty string. kfmobile below is still required.
              if (obj.has("kfcontactway")) {
                kfContactWay = obj.getString("kfcontactway");
              }
              String kfMobile = obj.getString("kfmobile");
              activity.aAuths
                  .add(new AAuthBean(taskId, optime, execType, taskType,
                      scope, orgid, orgName, lockPackageId, lockPackageName, roomName,
                      lockGrantId, state, finishtype, reason, reasonother, userid,
                      username, userimg, image, operator, operatorname, groupno, kfUserMemo, kfUserName, kfContactWay, kfMobile));
            }
          }
          activity.authlistAdapter.notifyDataSetChanged();
        } catch (Exception e) {
          e.printStackTrace();
          activity.authlistAdapter.notifyDataSetChanged();
        }
      } else {
        String msg = res.getString("message");
        ToastUtils.showToast(activity, msg);
      }
      activity.lv_authlist.hideFooterView();
      // The catch below does the same when statusCode or message cannot be read.
      DialogHelper.dismissProgress();
    } catch (JSONException e) {
      e.printStackTrace();
      activity.lv_authlist.hideFooterView();
      DialogHelper.dismissProgress();
    }
  }
}
