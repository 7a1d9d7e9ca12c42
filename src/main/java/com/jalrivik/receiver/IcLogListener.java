/*
 * Handles the server's string reply to an uploaded batch of card records. The body is parsed here.
 * A statusCode of 200 ends the work, while any other status logs the message and saves every
 * record into the local iclog table, with the same row layout that IcLogErrorListener writes.
 */
package com.jalrivik.receiver;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.android.volley.Response;
import com.jalrivik.model.LockRecord;
import com.jalrivik.util.DbHelper;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class IcLogListener implements Response.Listener {
        final AlarmRecevier owner;
        final ArrayList records;
        final String param;
        final String tag;

        IcLogListener(AlarmRecevier receiver, ArrayList records, String param, String tag) {
            owner = receiver;
            this.records = records;
            this.param = param;
            this.tag = tag;
        }

        @Override
        public void onResponse(Object o) {
            handleResponse((String)o);
        }

        public void handleResponse(String response) {
            LogUtil.log(AlarmRecevier.TAG, response);
            // Dismissed first, so the progress dialog closes whatever the reply holds.
            DialogHelper.dismissProgress();
            try {
                JSONObject jsonObject = new JSONObject(response);
                // A reply without statusCode throws and skips the local save, and so does a
                // non-200 reply without a message field.
                if (jsonObject.getInt("statusCode") == 200) {
                    // 提交成功
                } else {
                    String message = jsonObject.getString("message");
                    LogUtil.log(AlarmRecevier.TAG, message);
                    DbHelper dbHelper = new DbHelper(owner.mContext, "jalrivik", null, 11);
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    // The try around each row keeps one bad insert from stopping the remaining
                    // records.
                    for(int i = 0; i < records.size(); i++) {
                        LockRecord record = (LockRecord)records.get(i);
                        try {
                            // Columns are card time, the literal '5', param, status, card number,
                            // tag and userId.
                            String sql = "insert into iclog values(?,'5',?,?,?,?,?)";
                            db.execSQL(sql, new Object[] { String.valueOf(record.getCardTime()), String.valueOf(param),
                                    String.valueOf(record.getStatus()), String.valueOf(record.getCardNo()),
                                    String.valueOf(tag), String.valueOf(owner.userId) });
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
