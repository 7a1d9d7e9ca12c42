/*
 * Handles the reply to submitting a notice from AddNoticeActivity. Status 200 shows a fixed
 * success toast and finishes the activity, and any other status shows the server's message. A
 * reply without statusCode, or a non-200 reply without message, falls to the catch, which closes
 * the dialog and shows a fixed data-error toast.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class AddNoticeSubmitListener
    implements Response.Listener {

  AddNoticeSubmitListener(AddNoticeActivity addnoticeactivity) {
    activity = addnoticeactivity;
  }

  public void onResponse(Object obj)
  {
      handleResponse((JSONObject)obj);
  }

  public void handleResponse(JSONObject submitData) {
      LogUtil.log("AddNoticeActivity", submitData.toString());
      try {
          int statusCode = submitData.getInt("statusCode");
          if (statusCode == 200) {
              ToastUtils.showToast(activity, "\u6DFB\u52A0\u516C\u544A\u4FE1\u606F\u6210\u529F\uFF01");
              // finish runs before the dialog is dismissed below. DialogHelper.dismissProgress is
              // called statically, with no activity argument.
              activity.finish();
          } else {
              String message = submitData.getString("message");
              ToastUtils.showToast(activity, message);
          }
          // Reached for both branches; a JSONException is handled in the catch below.
          DialogHelper.dismissProgress();
      } catch (JSONException jsonexception) {
          jsonexception.printStackTrace();
          DialogHelper.dismissProgress();
          ToastUtils.showToast(activity, "\u670d\u52a1\u5668\u8fd4\u56de\u6570\u636e\u5f02\u5e38\uff01");
      }
  }

  private AddNoticeActivity activity;
}
