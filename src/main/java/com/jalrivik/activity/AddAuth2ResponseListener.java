/*
 * Handles the server reply to adding an authorization in AddAuth2Activity. A statusCode of 200
 * sets the static AuthGroupActivity.isUpdate flag, returns result code 200 with an empty Intent
 * and closes the activity. Any other code shows the server's message and leaves the activity open.
 */
package com.jalrivik.activity;

import android.content.Intent;

import com.android.volley.Response;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class AddAuth2ResponseListener implements Response.Listener<JSONObject> {

        final AddAuth2Activity activity;

        AddAuth2ResponseListener(AddAuth2Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onResponse(JSONObject jsonObject) {
            handleAddAuth(jsonObject);
        }

        public void handleAddAuth(JSONObject jsonObject) {
            LogUtil.log("AddAuth2Activity", jsonObject.toString());
            try {
                int statusCode = jsonObject.getInt("statusCode");
                if (statusCode == 200) {
                    // Static flag on AuthGroupActivity; it is set only on this success path.
                    AuthGroupActivity.isUpdate = true;
                    Intent result = new Intent();
                    // The result code is the literal 200, the same number as the status checked
                    // above, not one of the Activity result constants.
                    activity.setResult(200, result);
                    activity.finish();
                } else {
                    String message = jsonObject.getString("message");
                    ToastUtils.showToast(activity, message);
                }
                // Reached after both status branches; a JSONException dismisses in the catch block.
                DialogHelper.dismissProgress();
            } catch (JSONException e) {
                e.printStackTrace();
                DialogHelper.dismissProgress();
            }
        }
    }
