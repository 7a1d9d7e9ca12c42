package com.jalrivik.activity;

import com.android.volley.Response;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Success callback that prefills noteInput with the server's signcontent. Unlike the submit
 * listeners, it leaves the activity open.
 */
class AddLogSignListener
    implements Response.Listener {

  AddLogSignListener(AddLogActivity addlogactivity) {
    activity = addlogactivity;
  }

  public void onResponse(Object obj)
  {
      handleResponse((JSONObject)obj);
  }

  public void handleResponse(JSONObject registerData) {
      LogUtil.log("AddLogActivity", registerData.toString());
      try {
          int i = registerData.getInt("statusCode");
          if (i == 200) {
              String s2 = registerData.getString("signcontent");
              // If signcontent fails isValidString, whatever the user already typed is kept.
              if (StringUtils.isValidString(s2))
                  activity.edit_note.setText(s2);
          } else {
              String s3 = registerData.getString("message");
              ToastUtils.showToast(activity, s3);
          }
          DialogHelper.dismissProgress();
      } catch (JSONException jsonexception) {
          jsonexception.printStackTrace();
          DialogHelper.dismissProgress();
      }
  }

  private AddLogActivity activity;
}
