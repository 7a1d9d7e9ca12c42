/*
 * Handles the server reply to a birthday change made from SetMyInfoActivity. The birthday is the
 * date chosen before the request was sent. Only a statusCode of 200 shows it in text_birthday and
 * stores it under "birthday" in the activity's shared preferences. Any other code toasts the
 * server's message.
 */
package com.jalrivik.activity;

import android.content.SharedPreferences;

import com.android.volley.Response;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class MyInfoBirthdayListener implements Response.Listener<JSONObject> {
    final SetMyInfoActivity activity;
    final String birthday;

    MyInfoBirthdayListener(SetMyInfoActivity activity, String birthday) {
        this.activity = activity;
        this.birthday = birthday;
    }

    @Override
    public void onResponse(JSONObject response) {
        parseBirthday(response);
    }

    public void parseBirthday(JSONObject jsonObject) {
        LogUtil.log("MyInfoActivity", jsonObject.toString());
        // Dismissed before parsing, so the dialog closes even when a field is missing and a
        // JSONException is thrown.
        DialogHelper.dismissProgress();

        try {
            int statusCode = jsonObject.getInt("statusCode");
            if (statusCode == 200) {
                activity.text_birthday.setText(birthday);
                SharedPreferences.Editor editor = activity.sharedPre.edit();
                editor.putString("birthday", birthday);
                // commit writes the preference synchronously, so the stored value is in place
                // before this method returns.
                editor.commit();
            } else {
                String message = jsonObject.getString("message");
                ToastUtils.showToast(activity, message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
