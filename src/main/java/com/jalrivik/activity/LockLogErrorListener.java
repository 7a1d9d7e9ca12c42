/*
 * Failure callback for uploading one door-opening log. It carries the log's fields captured at
 * request time. When the request fails, it writes them as a row of the local locklognew table
 * together with the activity's openLogId, openRecord time and MainActivity.userId.
 */
package com.jalrivik.activity;

import android.database.sqlite.SQLiteDatabase;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrivik.util.DatabaseHelper;
import com.jalrivik.util.LogUtil;

class LockLogErrorListener implements Response.ErrorListener {
    final LockOpenActivity activity;
    final String lockId;
    final String keyId;
    final int openMode;
    final String lockName;
    final String openDetail;
    final String remark;

    LockLogErrorListener(LockOpenActivity activity, String lockId, String keyId, int openMode, String lockName, String openDetail, String remark) {
        this.activity = activity;
        this.lockId = lockId;
        this.keyId = keyId;
        this.openMode = openMode;
        this.lockName = lockName;
        this.openDetail = openDetail;
        this.remark = remark;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LogUtil.log("LockOpenActivity", "连接失败：" + error);
        // Keep the log locally when the upload fails
        SQLiteDatabase db = new DatabaseHelper(this.activity.context, "jalrivik", null, 11).getWritableDatabase();
        // Nine placeholders match the nine values in order, with the constant '3' fixed in the
        // third column; String.valueOf turns a null field into the text "null".
        db.execSQL("insert into locklognew values(?,?,'3',?,?,?,?,?,?,?)",
                new Object[]{String.valueOf(this.activity.openLogId), String.valueOf(this.lockId),
                        String.valueOf(this.keyId), String.valueOf(this.openMode),
                        String.valueOf(this.activity.openRecord.getTime()), String.valueOf(this.lockName),
                        String.valueOf(this.openDetail), String.valueOf(this.remark),
                        String.valueOf(MainActivity.userId)});
        db.close();
    }
}
