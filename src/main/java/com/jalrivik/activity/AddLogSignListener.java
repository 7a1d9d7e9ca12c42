/*
 * Fills AddLogActivity's note field with sign content from the server. On status 200, a
 * signcontent value that StringUtils.isValidString accepts replaces edit_note's text; otherwise
 * the note stays as typed. Any other status shows the server's message.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class AddLogSignListener
    implements Response.Listener {

  AddLogSignListener(AddLogActivity addlogactivity) {
    activity = addlogactivity;
  }

  public void onResponse(Object obj)
  {
      handleResponse((JSONObject)obj);
  }

  public void handleResponse(JSONObject signData) {
      LogUtil.log("AddLogActivity", signData.toString());
      try {
          int statusCode = signData.getInt("statusCode");
          if (statusCode == 200) {
              String signContent = signData.getString("signcontent");
              if (StringUtils.isValidString(signContent))
                  activity.edit_note.setText(signContent);
          } else {
              String message = signData.getString("message");
              ToastUtils.showToast(activity, message);
          }
          // Dismissed only after the UI update; on a JSONException the catch closes the dialog
          // instead and shows no toast.
          DialogHelper.dismissProgress();
      } catch (JSONException jsonexception) {
          jsonexception.printStackTrace();
          DialogHelper.dismissProgress();
      }
  }

  private AddLogActivity activity;
}
