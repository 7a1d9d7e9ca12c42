/*
 * Handles the reply to editing an existing lock timing in AddTimingActivity. On status 200 it
 * rewrites the timing's local changeTiming row when SQLHelper.checkVersion accepts the returned
 * versiontime. It then builds a LockTiming from the activity's edited hours and minutes, returns
 * it under the key locktime with result code 300, and finishes. Other statuses show the server's
 * message and leave the activity open. The activity's lockTime must be set before the request is
 * sent, since the success path reads it at every step.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.android.volley.Response;
import com.jalrivik.model.LockTiming;
import com.jalrivik.util.SQLHelper;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class AddTimingUpdateListener
    implements Response.Listener {

    AddTimingUpdateListener(AddTimingActivity addtimingactivity, String begin, String end) {
        beginTime = begin;
        endTime = end;
        activity =addtimingactivity;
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
                int versionTime = json.getInt("versiontime");
                // The stored flag is 0 for a closed timing and 1 for an open one.
                int flag = 1;
                if (activity.lockTime.isClosed()) {
                    flag = 0;
                }
                // The query is concatenated, so locktimeId is escaped. The row is rewritten only
                // when needsUpdate accepts versionTime.
                if (SQLHelper.checkVersion((new StringBuilder("select * from changeTiming where locktimeId = ")).append(DatabaseUtils.sqlEscapeString(String.valueOf(activity.lockTime.getLocktimeId()))).toString(), activity.mContext, versionTime)) {
                    SQLHelper databasehelper = new SQLHelper(activity.mContext, "jalrivik", null, SQLHelper.version);
                    SQLiteDatabase sqlitedatabase = databasehelper.getWritableDatabase();
                    sqlitedatabase.execSQL("delete from changeTiming where locktimeId = ?", new Object[]{String.valueOf(activity.lockTime.getLocktimeId())});
                    // Uses the same nine-column layout as the insert path, with the open/closed
                    // flag third; an open timing with versiontime 5 stores 1 and 5 in those slots.
                    sqlitedatabase.execSQL("insert into changeTiming values(?,?,?,?,?,?,?,?,?)", new Object[]{String.valueOf(activity.lockTime.getLocktimeId()), String.valueOf(activity.lockId), String.valueOf(flag), beginTime, endTime, "0", String.valueOf(versionTime), "0", String.valueOf(MainActivity.userId)});
                    sqlitedatabase.close();
                }
                // Times are rebuilt as hour:minute, so bhour 08 and bmin 30 give 08:30. The lock
                // id and closed state come from the original lockTime, while the table row above
                // uses activity.lockId.
                LockTiming locktiming = new LockTiming(activity.lockTime.getLocktimeId(), activity.lockTime.getLockId(), (new StringBuilder()).append(activity.bhour).append(":").append(activity.bmin).toString(), (new StringBuilder()).append(activity.ehour).append(":").append(activity.emin).toString(), activity.lockTime.isClosed());
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("locktime", locktiming);
                intent.putExtras(bundle);
                activity.setResult(300, intent);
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
    final String beginTime;
    final String endTime;




}
