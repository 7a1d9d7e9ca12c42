/*
 * Handles the reply to editing an existing log mark from AddLogActivity. Status 200 broadcasts
 * action.updateAuthUI, shows a fixed success toast and finishes the activity, and any other status
 * shows the server's message. A reply whose statusCode, or non-200 message, cannot be read falls
 * to the catch, which closes the dialog and shows a fixed failure toast.
 */
package com.jalrivik.activity;

import android.content.Intent;

import com.android.volley.Response;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class EditLogSubmitListener
    implements Response.Listener {

  EditLogSubmitListener(AddLogActivity addlogactivity) {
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
              // The broadcast carries only the action, with no extras, and is the same one
              // AddLogSubmitListener sends after a mark is added.
              activity.sendBroadcast(intent);
              ToastUtils.showToast(activity, "修改标记信息成功！");
              activity.finish();
          } else {
              String message = submitData.getString("message");
              ToastUtils.showToast(activity, message);
          }
          // Reached for both status branches; a JSONException while reading statusCode or message
          // skips it, so the catch block dismisses the progress as well.
          DialogHelper.dismissProgress();
      } catch (JSONException jsonexception) {
          jsonexception.printStackTrace();
          DialogHelper.dismissProgress();
          ToastUtils.showToast(activity, "修改标记信息失败！");
      }
  }

  private AddLogActivity activity;
}
