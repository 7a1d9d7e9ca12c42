/*
 * Loads existing notice text into AddNoticeActivity. The progress dialog is closed before parsing.
 * Then, on status 200, a content value that StringUtils.isValidString accepts replaces
 * edit_notice's text. Other statuses show the server's message, and JSON errors are only printed.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class AddNoticeContentListener
    implements Response.Listener {

  AddNoticeContentListener(AddNoticeActivity addnoticeactivity) {
    activity = addnoticeactivity;
  }

  public void onResponse(Object obj)
  {
      handleResponse((JSONObject)obj);
  }

  public void handleResponse(JSONObject json) {
      LogUtil.log("AddNoticeActivity", json.toString());
      // Because the dialog is dismissed first, no branch of the try block, including the catch,
      // needs to close it.
      DialogHelper.dismissProgress();
      try {
          int statusCode = json.getInt("statusCode");
          if (statusCode == 200) {
              String content = json.getString("content");
              if (StringUtils.isValidString(content))
                  activity.edit_notice.setText(content);
          } else {
              String message = json.getString("message");
              ToastUtils.showToast(activity, message);
          }
      } catch (JSONException jsonexception) {
          jsonexception.printStackTrace();
      }
  }

  private AddNoticeActivity activity;
}
