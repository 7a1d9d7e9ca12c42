/*
 * Handles the server reply to a city change. On statusCode 200 it saves ChangeCityActivity.city
 * under "city" in UserLogin preferences, updates the static city label on SetMyInfoActivity and
 * finishes. Other codes show the server message as a toast.
 */
package com.jalrivik.activity;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.Response;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class ChangeCityResponseListener implements Response.Listener<JSONObject> {
    final ChangeCityActivity activity;

    ChangeCityResponseListener(ChangeCityActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onResponse(JSONObject response) {
        handleResponse(response);
    }

    public void handleResponse(JSONObject response) {
        LogUtil.log("ChangeCityActivity", response.toString());
        // The dismissal happens before parsing, so a malformed reply still removes the spinner.
        DialogHelper.dismissProgress();
        try {
            int code = response.getInt("statusCode");
            if (code == 200) {
                SharedPreferences sp = activity.getSharedPreferences("UserLogin", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("city", activity.city);
                // This is a static label on SetMyInfoActivity, so the earlier screen shows the new
                // city without reloading.
                SetMyInfoActivity.text_city.setText(activity.city);
                editor.commit();
                activity.finish();
            } else {
                String msg = response.getString("message");
                ToastUtils.showToast(activity, msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
