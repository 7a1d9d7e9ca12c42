/*
 * Handles the reply to FragmentMe's logout request. On statusCode 200 it clears the saved login
 * flags and password, opens LoginOneActivity and finishes MainActivity through its static
 * instance. Any other code shows the server's message. A reply without statusCode is only printed.
 */
package com.jalrivik.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.android.volley.Response;
import com.jalrivik.activity.LoginOneActivity;
import com.jalrivik.activity.MainActivity;
import com.jalrivik.activity.R;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class LogoutResponseListener implements Response.Listener
{
    final FragmentMe fragment;
    
    LogoutResponseListener(FragmentMe fragmentme)
    {
        fragment = fragmentme;
    }

    @Override
    public void onResponse(Object obj)
    {
        handleLogoutResponse((JSONObject)obj);
    }

    public void handleLogoutResponse(JSONObject obj) {
        LogUtil.debug("FragmentMe", obj.toString());
        try {
            DialogHelper.dismissProgress();
            int state = obj.getInt("statusCode");
            if (state == 200) {
                // commit() writes the cleared flags synchronously, before the login screen is
                // started.
                SharedPreferences.Editor editor = this.fragment.sharedPre.edit();
                editor.putBoolean("loginZD", false);
                editor.putBoolean("islogin", false);
                editor.putString("password","");
                editor.commit();

                Intent intent = new Intent(this.fragment.mContext, LoginOneActivity.class);

                this.fragment.startActivity(intent);
                ((Activity)this.fragment.mContext).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);

                // Runs after startActivity so LoginOneActivity is already launched; it relies on
                // MainActivity.instance pointing at the running activity.
                MainActivity.instance.finish();
            } else {
                String message = obj.getString("message");
                ToastUtils.showToast(this.fragment.mContext, message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
