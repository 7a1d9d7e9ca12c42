/*
 * Success callback for the same door-opening log upload that LockLogErrorListener handles on
 * failure. A statusCode other than 200 means the server did not accept the log, so the record is
 * stored locally with the same insert the error listener uses. A 200 response is only logged.
 */
package com.jalrivik.activity;

import android.database.sqlite.SQLiteDatabase;

import com.android.volley.Response;
import com.jalrivik.util.DatabaseHelper;
import com.jalrivik.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

class LockLogResponseListener implements Response.Listener {
    final LockOpenActivity activity;
    final String lockId;
    final String keyId;
    final int openMode;
    final String lockName;
    final String openDetail;
    final String remark;

    LockLogResponseListener(LockOpenActivity activity, String lockId, String keyId, int openMode, String lockName, String openDetail, String remark) {
        this.activity = activity;
        this.lockId = lockId;
        this.keyId = keyId;
        this.openMode = openMode;
        this.lockName = lockName;
        this.openDetail = openDetail;
        this.remark = remark;
    }

    @Override
    public void onResponse(Object response) {
        handleOpenLogResponse((JSONObject) response);
    }

    public void handleOpenLogResponse(JSONObject object) {
        LogUtil.log("LockOpenActivity", object.toString());
        try {
            // A missing statusCode throws JSONException here, so no local row is written.
            if (object.getInt("statusCode") != 200) {
                // If message is missing, this getString throws before the insert and the rejected
                // log is not saved locally.
                LogUtil.log("LockOpenActivity", object.getString("message"));
                // Keep the log locally when the server rejects it
                SQLiteDatabase db = new DatabaseHelper(this.activity.context, "jalrivik", null, 11).getWritableDatabase();
                // Column order and the fixed '3' must stay identical to the insert in
                // LockLogErrorListener, since both write rows of the same locklognew table.
                db.execSQL("insert into locklognew values(?,?,'3',?,?,?,?,?,?,?)",
                        new Object[]{String.valueOf(this.activity.openLogId), String.valueOf(this.lockId),
                                String.valueOf(this.keyId), String.valueOf(this.openMode),
                                String.valueOf(this.activity.openRecord.getTime()), String.valueOf(this.lockName),
                                String.valueOf(this.openDetail), String.valueOf(this.remark),
                                String.valueOf(MainActivity.userId)});
                db.close();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
