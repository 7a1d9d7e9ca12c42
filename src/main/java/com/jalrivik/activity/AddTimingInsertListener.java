/*
 * Handles the reply to creating a new lock timing in AddTimingActivity. On status 200 it stores a
 * row for the returned locktimeId in the local changeTiming table. It then returns the chosen
 * hours and minutes, plus the new locktimeId, to the caller with result code 200 and finishes;
 * other statuses show the server's message. The begin and end strings given at construction go
 * into the table, while the result bundle is built from the activity's bhour, bmin, ehour and emin
 * fields.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.android.volley.Response;
import com.jalrivik.util.SQLHelper;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class AddTimingInsertListener
    implements Response.Listener {

    AddTimingInsertListener(AddTimingActivity addtimingactivity, String begin, String end) {
        beginTime = begin;
        endTime = end;
        activity = addtimingactivity;
    }

    public void onResponse(Object obj) {
        handleResponse((JSONObject)obj);
    }
    public void handleResponse(JSONObject json) {
        LogUtil.log("AddTimingActivity", json.toString());
        DialogHelper.dismissProgress();
        try {
            int statusCode = json.getInt("statusCode");
            if (statusCode == 200) {
                String locktimeId = json.getString("locktimeId");
                int versionTime = json.getInt("versiontime");
                SQLiteDatabase sqlitedatabase = (new SQLHelper(activity.mContext, "jalrivik", null, SQLHelper.version)).getWritableDatabase();
                // Values are locktimeId, lockId, flag 0, begin, end, 0, versionTime, 0, userId.
                // Unlike the update path there is no version check, so a repeated reply with the
                // same locktimeId inserts another row unless the table rejects it.
                sqlitedatabase.execSQL("insert into changeTiming values(?,?,?,?,?,?,?,?,?)", new Object[]{locktimeId, String.valueOf(activity.lockId), "0", beginTime, endTime, "0", String.valueOf(versionTime), "0", String.valueOf(MainActivity.userId)});
                sqlitedatabase.close();
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("bhour", activity.bhour);
                bundle.putString("bmin", activity.bmin);
                bundle.putString("ehour", activity.ehour);
                bundle.putString("emin", activity.emin);
                bundle.putString("locktimeId", locktimeId);
                intent.putExtras(bundle);
                // Result code 200 marks a new timing, while AddTimingUpdateListener returns 300
                // for an edited one.
                activity.setResult(200, intent);
                ((Activity) activity.mContext).finish();
            } else {
                String message = json.getString("message");
                ToastUtils.showToast(activity.mContext, message);
            }
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
        }
    }

    private AddTimingActivity activity;
    /**
     * Begin and end times as passed by the activity; they are stored unchanged in changeTiming.
     */
    final String beginTime;
    final String endTime;


}
