/*
 * Handles the reply to a group-package setting request. The progress dialog is dismissed first.
 * Status 200 shows a success toast, sets LockGroupActivity.isUpdate and closes this activity; any
 * other status toasts the server message and keeps the screen open.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class GroupSetResponseListener implements Response.Listener<JSONObject> {
  final GroupSetActivity activity;

  GroupSetResponseListener(GroupSetActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onResponse(JSONObject response) {
    this.handleGroupSetResponse(response);
  }

  public void handleGroupSetResponse(JSONObject res) {
    LogUtil.log("GroupSetActivity", res.toString());
    DialogHelper.dismissProgress();
    try {
      int statusCode = res.getInt("statusCode");
      if (statusCode == 200) {
        ToastUtils.showToast(activity.mContext, "组包设置成功！");
        // isUpdate is static, so it is set on the class rather than on an instance and stays set
        // after this activity finishes.
        LockGroupActivity.isUpdate = true;
        activity.finish();
      } else {
        String msg = res.getString("message");
        ToastUtils.showToast(activity.mContext, msg);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
}
