/*
 * Handles the server reply to a sex change made from SetMyInfoActivity. The constructor carries
 * both the label to display and its int code. Only a statusCode of 200 puts the label in text_sex
 * and stores the code as an int under "sex". Any other code toasts the server's message.
 */
package com.jalrivik.activity;

import android.content.SharedPreferences;

import com.android.volley.Response;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class MyInfoSexListener implements Response.Listener<JSONObject> {

    final SetMyInfoActivity activity;
    final String sexLabel;
    final int sex;

    MyInfoSexListener(SetMyInfoActivity activity, String sexLabel, int sex) {
        this.activity = activity;
        this.sexLabel = sexLabel;
        this.sex = sex;
    }

    @Override
    public void onResponse(JSONObject response) {
        parseSex(response);
    }

    public void parseSex(JSONObject jsonObject) {
        LogUtil.log("MyInfoActivity", jsonObject.toString());
        // Dismissed before parsing, so a missing field still closes the dialog.
        DialogHelper.dismissProgress();
        try {
            int statusCode = jsonObject.getInt("statusCode");
            if (statusCode == 200) {
                activity.text_sex.setText(sexLabel);
                SharedPreferences.Editor editor = activity.sharedPre.edit();
                editor.putInt("sex", sex);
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
