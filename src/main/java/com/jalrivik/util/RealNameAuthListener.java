/*
 * Callback for a real-name authentication submission made through an IdentityVerifier, and it
 * always dismisses the progress dialog first. On code 200 it saves truename, certtype and
 * certstatus from params into the login preferences, shows a toast and broadcasts
 * "action.updateme". It then closes the static SetRealActivity and RealNameOutActivity instances,
 * and opens ECRealNameTrueActivity when the verifier's type is 2. On any other code it shows the
 * server message and closes the same two screens.
 */
package com.jalrivik.util;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.jalrivik.activity.ECRealNameTrueActivity;
import com.jalrivik.activity.RealNameOutActivity;
import com.jalrivik.activity.SetRealActivity;
import com.jalrivik.response.BaseResponse;
import com.jalrivik.util.http.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

class RealNameAuthListener implements ResponseCallback {
    final IdentityVerifier parent;

    RealNameAuthListener(IdentityVerifier IdentityVerifier) {
        parent = IdentityVerifier;
    }

    @Override
    public void onResult(String s, BaseResponse baseparser) {
        DialogHelper.dismissProgress();
        if (baseparser.code == 200) {
            try {
                Log.i("AuthSDKUtil", baseparser.rawJson.toString());
                JSONObject jsonobject1 = baseparser.rawJson.getJSONObject("params");
                String s1 = jsonobject1.getString("truename");
                String s2 = jsonobject1.getString("certtype");
                // All three fields are read before anything is saved. A missing or non-numeric
                // field throws JSONException, so nothing is stored, no toast shows and the screens
                // stay open.
                int j = jsonobject1.getInt("certstatus");
                SharedPreferences sharedpreferences = UserLoginPrefs.getLoginPrefs(parent.context);
                android.content.SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putInt("certstatus", j);
                editor.putString("certtype", s2);
                editor.putString("truename", s1);
                // commit is synchronous, so the new status is stored before the broadcast below
                // goes out.
                editor.commit();
                ToastUtil.showToast(parent.context, "\u60a8\u7533\u8bf7\u7684\u5b9e\u540d\u8ba4\u8bc1\u4fe1\u606f\u5df2\u63d0\u4ea4\uff0c\u8bf7\u7b49\u5f85\u5ba1\u6838\uff01");
                parent.context.sendBroadcast((new Intent()).setAction("action.updateme"));
                // Each screen is finished only when its static instance field is non-null.
                if (SetRealActivity.instance != null)
                    SetRealActivity.instance.finish();
                if (RealNameOutActivity.instance != null)
                    RealNameOutActivity.instance.finish();
                // Only type 2 opens the follow-up screen; other types just close the two screens.
                if (parent.type == 2)
                    parent.context.startActivity(new Intent(parent.context, ECRealNameTrueActivity.class));
            } catch (JSONException jsonexception) {
                jsonexception.printStackTrace();
            }
        } else {
            Log.i("AuthSDKUtil", "false");
            ToastUtil.showToast(parent.context, baseparser.message);
            if (SetRealActivity.instance != null)
                SetRealActivity.instance.finish();
            if (RealNameOutActivity.instance != null)
                RealNameOutActivity.instance.finish();
        }
    }
}
