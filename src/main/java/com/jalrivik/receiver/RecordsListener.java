/*
 * Handles the JSON reply to an uploaded batch of lock records. A statusCode of 200 ends the work.
 * Any other status logs the server's message and writes each record to locklognew with the same
 * values RecordsErrorListener uses, so a rejected batch and a failed connection leave the same
 * rows behind.
 */
package com.jalrivik.receiver;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.android.volley.Response;
import com.jalrivik.model.LockRecord;
import com.jalrivik.util.DbHelper;
import com.jalrivik.util.LogUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class RecordsListener implements Response.Listener {
        final AlarmRecevier owner;
        final ArrayList records;

        RecordsListener(AlarmRecevier receiver, ArrayList records) {
            owner = receiver;
            this.records = records;
        }

        @Override
        public void onResponse(Object o) {
            // The body must be the JSONObject this listener reads, or the cast throws.
            handleResponse((JSONObject)o);
        }

        public void handleResponse(JSONObject jsonObject) {
            LogUtil.log(AlarmRecevier.TAG, jsonObject.toString());
            try {
                if(jsonObject.getInt("statusCode") == 200) {
                    // 提交成功
                } else {
                    // A non-200 reply without a message field throws JSONException here, and no
                    // record is stored.
                    String message = jsonObject.getString("message");
                    LogUtil.log(AlarmRecevier.TAG, message);
                    DbHelper dbHelper = new DbHelper(owner.mContext, "jalrivik", null, 11);
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    // The catch around each row lets the loop continue past a failing insert. An
                    // empty list writes nothing.
                    for(int i = 0; i < records.size(); i++) {
                        LockRecord record = (LockRecord)records.get(i);
                        try {
                            String sql = "insert into locklognew values(?,?,?,?,?,'',?,?,?,?)";
                            db.execSQL(sql, new Object[] { String.valueOf(record.getTime()),
                                    String.valueOf(record.getMac()), String.valueOf(record.getName()),
                                    String.valueOf(record.getLockId()), String.valueOf(record.getStatus()),
                                    String.valueOf(record.getDetail()), String.valueOf(record.getExtra()),
                                    String.valueOf(record.getNote()), String.valueOf(record.getMac()) });
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                    db.close();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
