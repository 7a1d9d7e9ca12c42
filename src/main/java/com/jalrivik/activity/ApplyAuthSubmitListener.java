/*
 * Processes the server reply to an authorization application sent from ApplyAuthActivity. On
 * status 200 it toasts success and writes a local msglog record describing what was applied for.
 * It then sets the newMsg preference, broadcasts action.update and finishes the activity. Any
 * other status toasts the server's own message, and a JSONException shows a retry toast.
 */
package com.jalrivik.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.android.volley.Response;
import com.jalrivik.util.DatabaseHelper;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class ApplyAuthSubmitListener implements Response.Listener<JSONObject> {
    final ApplyAuthActivity activity;

    ApplyAuthSubmitListener(ApplyAuthActivity a) {
        this.activity = a;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        handleSubmitResult(jsonObject);
    }

    public void handleSubmitResult(JSONObject jsonObject) {
        LogUtil.log("ApplyAuthActivity", jsonObject.toString());
        try {
            int statusCode = jsonObject.getInt("statusCode");
            if (statusCode == 200) {
                ToastUtils.showToast(this.activity, "您的申请已提交，请耐心等待审核！");
                String describeStr = this.activity.edit_roomnum.getText().toString();
                // The three fields are joined with no separator inside the quotation marks; for
                // example area "A", group "3" and room "101" give “A3101”.
                String message = "您申请的“" + this.activity.edit_areaname.getText().toString() + this.activity.edit_groupname.getText().toString() + describeStr + "”已提交，请耐心等待审核！";
                // Name "jalrivik" and version 11 are passed on every open, so they must stay in
                // step with every other DatabaseHelper use.
                DatabaseHelper dbHelper = new DatabaseHelper(this.activity, "jalrivik", null, 11);
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                // Values go in by column position, so they depend on msglog's column order: null,
                // the millisecond timestamp, four empty strings, the message, the constant '45'
                // and the user id.
                String sql = "insert into msglog values(null,?,'','','','',?,'45',?)";
                db.execSQL(sql, new Object[]{String.valueOf(System.currentTimeMillis()), message, String.valueOf(MainActivity.userId)});
                db.close();
                SharedPreferences preferences = this.activity.getSharedPreferences("UserLogin", 0);
                SharedPreferences.Editor editor = preferences.edit();
                // The newMsg flag goes into the UserLogin preferences, and commit writes it
                // synchronously before the broadcast below is sent.
                editor.putBoolean("newMsg", true);
                editor.commit();
                Intent intent = new Intent();
                // Receivers registered for action.update get this broadcast, with an empty string
                // under the update key.
                intent.setAction("action.update");
                Bundle bundle = new Bundle();
                bundle.putString("update", "");
                intent.putExtras(bundle);
                this.activity.sendBroadcast(intent);
                this.activity.finish();
            } else {
                String msg = jsonObject.getString("message");
                ToastUtils.showToast(this.activity, msg);
            }
            // This runs after either branch; on a JSONException the catch below dismisses instead.
            DialogHelper.dismissProgress();
        } catch (JSONException e) {
            e.printStackTrace();
            DialogHelper.dismissProgress();
            ToastUtils.showToast(this.activity, "提交失败，请稍后重试！");
        }
    }
}
