/*
 * Handles the server reply to an address change. On statusCode 200 it stores
 * ChangeAddressActivity.addr in the UserLogin preferences, updates the static address label on
 * SetMyInfoActivity and closes the screen. Any other code shows the server's message as a toast.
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

class ChangeAddressResponseListener implements Response.Listener<JSONObject> {
    final ChangeAddressActivity activity;

    ChangeAddressResponseListener(ChangeAddressActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onResponse(JSONObject response) {
        handleResponse(response);
    }

    public void handleResponse(JSONObject response) {
        LogUtil.log("MyLocationActivity", response.toString());
        // The dialog is closed before parsing, so it goes away even when the JSON cannot be read.
        DialogHelper.dismissProgress();
        try {
            int code = response.getInt("statusCode");
            if (code == 200) {
                SharedPreferences sp = activity.getSharedPreferences("UserLogin", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                // text_address is a static view owned by SetMyInfoActivity, so this writes
                // straight into that screen's label.
                SetMyInfoActivity.text_address.setText(activity.addr);
                editor.putString("address", activity.addr);
                // commit() writes synchronously, so the value is saved before finish() closes the
                // screen.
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
