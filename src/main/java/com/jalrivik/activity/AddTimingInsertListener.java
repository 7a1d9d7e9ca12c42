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

/**
 * Success callback for creating a lock timing. beginTime and endTime are the strings written to
 * changeTiming; the result extras use the activity's hour and minute fields instead.
 */
class AddTimingInsertListener
    implements Response.Listener {

    AddTimingInsertListener(AddTimingActivity his, String s, String s1) {
        beginTime = s;
        endTime = s1;
        activity = his;
    }

    public void onResponse(Object obj) {
        handleResponse((JSONObject)obj);
    }
    public void handleResponse(JSONObject json) {
        LogUtil.log("AddTimingActivity", json.toString());
        // Dismissed before parsing, so the dialog closes even on a JSONException.
        DialogHelper.dismissProgress();
        try {
            int i = json.getInt("statusCode");
            if (i == 200) {
                String s2 = json.getString("locktimeId");
                int j = json.getInt("versiontime");
                SQLiteDatabase sqlitedatabase = (new SQLHelper(activity.mContext, "jalrivik", null, 18)).getWritableDatabase();
                // Nine positional values in changeTiming column order. The id comes from the
                // server's locktimeId, and the third value is "0" for a new timing.
                sqlitedatabase.execSQL("insert into changeTiming values(?,?,?,?,?,?,?,?,?)", new Object[]{s2, String.valueOf(activity.lockId), "0", beginTime, endTime, "0", String.valueOf(j), "0", String.valueOf(MainActivity.userId)});
                sqlitedatabase.close();
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("bhour", activity.bhour);
                bundle.putString("bmin", activity.bmin);
                bundle.putString("ehour", activity.ehour);
                bundle.putString("emin", activity.emin);
                bundle.putString("locktimeId", s2);
                intent.putExtras(bundle);
                // Result code 200 distinguishes an insert from the update path's 300.
                activity.setResult(200, intent);
                ((Activity) activity.mContext).finish();
            } else {
                String s3 = json.getString("message");
                ToastUtils.showToast(activity.mContext, s3);
            }
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
        }
    }

    private AddTimingActivity activity;
    final String beginTime;
    final String endTime;


}
