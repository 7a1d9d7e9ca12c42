/*
 * Runs when sending a single lock event fails at the network level and saves the event into the
 * local locklognew table. The row joins the lock id, time, status, detail, extra and note given at
 * construction with the owner's mac, deviceName and userId.
 */
package com.jalrivik.receiver;

import android.database.sqlite.SQLiteDatabase;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrivik.util.DbHelper;
import com.jalrivik.util.LogUtil;

class LockRecordErrorListener implements Response.ErrorListener {
        final AlarmRecevier owner;
        final String lockId;
        final String time;
        final int status;
        final String detail;
        final String extra;
        final String note;

        LockRecordErrorListener(AlarmRecevier receiver, String lockId, String time, int status, String detail, String extra, String note) {
            owner = receiver;
            this.lockId = lockId;
            this.time = time;
            this.status = status;
            this.detail = detail;
            this.extra = extra;
            this.note = note;
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            LogUtil.log(AlarmRecevier.TAG, "连接失败：" + volleyError);
            DbHelper dbHelper = new DbHelper(owner.context, "jalrivik", null, 11);
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // The ten columns are lock id, mac, device name, time, status, an empty sixth value,
            // detail, extra, note and userId.
            String sql = "insert into locklognew values(?,?,?,?,?,'',?,?,?,?)";
            // String.valueOf stores a null field as the text "null", not as SQL NULL. There is no
            // catch here, so an SQLException reaches the caller.
            db.execSQL(sql, new Object[] { String.valueOf(lockId), String.valueOf(owner.mac),
                    String.valueOf(owner.deviceName), String.valueOf(time), String.valueOf(status),
                    String.valueOf(detail), String.valueOf(extra), String.valueOf(note),
                    String.valueOf(owner.userId) });
            db.close();
        }
    }
