/*
 * Completes registration from the login response. On statusCode 200 it reads the user profile from
 * params.data and writes it, with the phone and password held by the activity, into the UserLogin
 * preferences. It then closes any open LoginActivity, opens MainActivity and finishes the register
 * screen. Any other status shows the server's message, and a JSON error shows a fixed bad-data
 * toast. The progress dialog is closed before parsing, so it goes away in every case.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.android.volley.Response;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterLoginListener implements Response.Listener {
    RegisterLoginListener(RegisterActivity activity) {
        this.registerActivity = activity;
    }

    @Override
    public void onResponse(Object response) {
        this.onLoginResponse(((JSONObject) response));
    }

    public void onLoginResponse(JSONObject obj) {
        // The body carries the login code and lock password, so only the status is logged
        LogUtil.log("RegisterActivity", "statusCode: " + obj.optInt("statusCode"));
        DialogHelper.dismissProgress();
        try {
            if (obj.getInt("statusCode") == 200) {
                JSONObject params = obj.getJSONObject("params");
                JSONObject data = params.getJSONObject("data");
                // Each field is read with getString or getInt, which throw when the key is absent.
                // One missing field aborts before any preference is written and leads to the
                // bad-data toast.
                String userId = data.getString("id");
                String orgId = data.getString("pk_org");
                String topicName = data.getString("topicname");
                String userName = data.getString("username");
                int sex = data.getInt("sex");
                String city = data.getString("city");
                String birthday = data.getString("birthday");
                String address = data.getString("address");
                String userSign = data.getString("usersign");
                String photoUrl = data.getString("photourl");
                String account = data.getString("account");
                String userLockNine = data.getString("userlocknine");
                String userLockPwd = data.getString("userlockpwd");
                String simCardNo = data.getString("simcardno");
                int grantCount = data.getInt("grantcount");
                // certstatus is read with get and converted by StringUtils.objToIntOrDefault with
                // 0 as the default, not with getInt.
                int certStatus = StringUtils.objToIntOrDefault(data.get("certstatus"), 0);
                String trueName = data.getString("truename");
                photoUrl.replaceAll("\"", "");
                SharedPreferences preferences = this.registerActivity.getSharedPreferences("UserLogin", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("loginZD", true);
                editor.putBoolean("isRemember", true);
                editor.putString("username", userName);
                editor.putInt("sex", sex);
                editor.putString("city", city);
                editor.putString("birthday", birthday);
                editor.putString("address", address);
                editor.putString("usersign", userSign);
                // account and loginname take the phone the user entered on the register screen.
                // etnum stores the server's account field.
                editor.putString("account", this.registerActivity.phone);
                editor.putString("etnum", account);
                editor.putString("loginname", this.registerActivity.phone);
                editor.putString("password", this.registerActivity.psw);
                editor.putString("userlocknine", userLockNine);
                editor.putString("userlockpwd", userLockPwd);
                // Both spellings, isLogin and islogin, are written with the same value.
                editor.putBoolean("isLogin", true);
                editor.putBoolean("islogin", true);
                editor.putBoolean("isFirstIn", false);
                editor.putString("userId", userId);
                editor.putString("topicname", topicName);
                editor.putString("orgId", orgId);
                // neworgId, neworgname and headicon are reset to empty strings and msgnum to 0, so
                // values left from an earlier session are overwritten.
                editor.putString("neworgId", "");
                editor.putString("neworgname", "");
                editor.putString("imsi", simCardNo);
                editor.putInt("grantcount", grantCount);
                editor.putInt("certstatus", certStatus);
                editor.putString("truename", trueName);
                editor.putString("headicon", "");
                // __loginRandomcode comes from params, not data. If it is missing, the exception
                // is thrown before commit, so nothing at all is saved.
                editor.putString("__loginRandomcode", params.getString("__loginRandomcode"));
                editor.putInt("msgnum", 0);
                // commit writes synchronously, so the preferences are stored before MainActivity
                // starts.
                editor.commit();
                // LoginActivity.instance is a static reference. Finishing it keeps the login
                // screen from remaining behind MainActivity.
                if (LoginActivity.instance != null) {
                    LoginActivity.instance.finish();
                }

                Intent intent = new Intent(this.registerActivity, MainActivity.class);
                intent.setFlags(2097152);
                // The register screen is finished right after MainActivity is started, so it also
                // leaves the back stack.
                this.registerActivity.startActivity(intent);
                ((Activity) this.registerActivity).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                ((Activity) this.registerActivity).finish();
            } else {
                String message = obj.getString("message");
                ToastUtils.showToast(this.registerActivity, message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToast(this.registerActivity, "服务器返回数据异常！");
        }
    }

    final RegisterActivity registerActivity;
}
