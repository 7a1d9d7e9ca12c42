/*
 * Handles the reply to submitting a new log mark from AddLogActivity. Status 200 broadcasts
 * action.updateAuthUI to any registered receivers, shows a fixed success toast and finishes the
 * activity. Other statuses show the server's message.
 */
package com.jalrivik.activity;

import android.content.Intent;

import com.android.volley.Response;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class AddLogSubmitListener
    implements Response.Listener {

  AddLogSubmitListener(AddLogActivity addlogactivity) {
    activity = addlogactivity;
  }

  public void onResponse(Object obj)
  {
      handleResponse((JSONObject)obj);
  }

  public void handleResponse(JSONObject submitData) {
      LogUtil.log("AddLogActivity", submitData.toString());
      try {
          int statusCode = submitData.getInt("statusCode");
          if (statusCode == 200) {
              Intent intent = new Intent();
              intent.setAction("action.updateAuthUI");
              activity.sendBroadcast(intent);
              ToastUtils.showToast(activity, "添加标记信息成功！");
              activity.finish();
          } else {
              String message = submitData.getString("message");
              ToastUtils.showToast(activity, message);
          }
          // Reached only when statusCode, and message where needed, were read. The catch below
          // only prints the stack trace and does not dismiss the dialog.
          DialogHelper.dismissProgress();
      } catch (JSONException jsonexception) {
          jsonexception.printStackTrace();
      }
  }

  private AddLogActivity activity;
}
