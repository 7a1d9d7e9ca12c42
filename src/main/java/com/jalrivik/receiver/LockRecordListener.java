/*
 * Handles the server's JSON reply to a single uploaded lock event. On statusCode 200 it looks in
 * the local delcard table for a row that matches the owner's userId and this lockId, and asks the
 * owner to send a request for the lock only when no such row exists. Any other status logs the
 * message and saves the event into locklognew, with the same columns that LockRecordErrorListener
 * uses.
 */
package com.jalrivik.receiver;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.volley.Response;
import com.jalrivik.util.DbHelper;
import com.jalrivik.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
     * 锁信息保存 listener
     */
    class LockRecordListener implements Response.Listener {
        final AlarmRecevier owner;
        final String lockId;
        final String time;
        final int status;
        final String detail;
        final String extra;
        final String note;

        LockRecordListener(AlarmRecevier receiver, String lockId, String time, int status, String detail, String extra, String note) {
            owner = receiver;
            this.lockId = lockId;
            this.time = time;
            this.status = status;
            this.detail = detail;
            this.extra = extra;
            this.note = note;
        }

        @Override
        public void onResponse(Object o) {
            // The body must be the JSONObject this listener reads, or the cast throws.
            handleResponse((JSONObject)o);
        }

        public void handleResponse(JSONObject jsonObject) {
            LogUtil.log(AlarmRecevier.TAG, jsonObject.toString());
            try {
                if (jsonObject.getInt("statusCode") == 200) {
                    try {
                        // Exceptions from the database check or from sendRequest are only printed,
                        // so they never reach the outer JSONException handler.
                        if(hasDeletedCard() == false) {
                            owner.sendRequest(lockId);
                        }
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A non-200 reply that has no message field throws here, and the event is not
                    // saved.
                    String message = jsonObject.getString("message");
                    LogUtil.log(AlarmRecevier.TAG, message);
                    DbHelper dbHelper = new DbHelper(owner.context, "jalrivik", null, 11);
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    // The ten columns are lock id, mac, device name, time, status, an empty sixth
                    // value, detail, extra, note and userId.
                    String sql = "insert into locklognew values(?,?,?,?,?,'',?,?,?,?)";
                    db.execSQL(sql, new Object[] { String.valueOf(lockId), String.valueOf(owner.mac),
                            String.valueOf(owner.deviceName), String.valueOf(time), String.valueOf(status),
                            String.valueOf(detail), String.valueOf(extra), String.valueOf(note),
                            String.valueOf(owner.userId) });
                    db.close();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Returns true when at least one delcard row matches. The nested finally blocks close the
         * cursor and then the database on every path; if rawQuery itself throws, only the database
         * is closed.
         */
        private boolean hasDeletedCard() {
            DbHelper dbHelper = new DbHelper(owner.context, "jalrivik", null, 11);
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            try {
                Cursor cursor = db.rawQuery("select * from delcard where userId = ? and lockId = ?",
                        new String[] { String.valueOf(owner.userId), String.valueOf(lockId) });
                try {
                    // moveToFirst returns false on an empty result, so no matching row gives
                    // false, and the owner then sends the request.
                    return cursor.moveToFirst();
                } finally {
                    cursor.close();
                }
            } finally {
                db.close();
            }
        }
    }
