/*
 * Handles the server's reply to a review decision made on the activation-details screen. The flag
 * given at construction only chooses which of two fixed toast messages appears on success. On
 * statusCode 200 it sets ActivationAuthActivity.update, clears isActivation in the "UserLogin"
 * preferences and closes the screen. On any other status it shows the server's message instead.
 */
package com.jalrivik.activity;

import android.content.SharedPreferences;

import com.android.volley.Response;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class ActivationDetailsReviewResponseListener
    implements Response.Listener
{

    final ActivationDetailsCSActivity activity;
    /**
     * True picks the first success toast and false the second; it has no effect on the parsing or
     * on the non-200 path.
     */
    final boolean approved;

    ActivationDetailsReviewResponseListener(ActivationDetailsCSActivity activationdetailscsactivity, boolean flag)
    {
        activity = activationdetailscsactivity;
        approved = flag;
    }

    @Override
    public void onResponse(Object obj)
    {
        handleResponse((JSONObject)obj);
    }

    public void handleResponse(JSONObject jsonobject)
    {
        LogUtil.log("ActivationDetailsCSActivity", jsonobject.toString());
        // Dismissed before parsing, so the dialog is already gone if reading statusCode or message
        // throws and the second dismiss below is skipped.
        DialogHelper.dismissProgress();
        try
        {
            if(jsonobject.getInt("statusCode") == 200)
            {
                // Static flag on ActivationAuthActivity, set here before this screen finishes.
                ActivationAuthActivity.update = true;
                // Mode 0 is Context.MODE_PRIVATE; commit() writes synchronously, so the cleared
                // flag is stored before finish() runs.
                SharedPreferences.Editor editor = activity.getSharedPreferences("UserLogin", 0).edit();
                editor.putBoolean("isActivation", false);
                editor.commit();
                if(approved)
                    ToastUtils.showToast(activity, "\u5BA1\u6838\u901A\u8FC7\uFF01");
                else
                    ToastUtils.showToast(activity, "\u5BA1\u6838\u62D2\u7EDD\uFF01");
                activity.finish();
            } else
            {
                // Only read on a non-200 reply; if the key is absent, getString throws and the
                // catch just prints the trace.
                String message = jsonobject.getString("message");
                ToastUtils.showToast(activity, message);
            }
            DialogHelper.dismissProgress();
        }
        catch(JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
    }
}
