/*
 * Runs when uploading card records fails at the network level and stores each record in the local
 * iclog table. Each row joins the record's card time, status and card number with the param and
 * tag given at construction and the owner's userId.
 */
package com.jalrivik.receiver;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrivik.model.LockRecord;
import com.jalrivik.util.DbHelper;
import com.jalrivik.util.LogUtil;

import java.util.ArrayList;

class IcLogErrorListener implements Response.ErrorListener {
        final AlarmRecevier owner;
        final ArrayList records;
        final String param;
        final String tag;

        IcLogErrorListener(AlarmRecevier receiver, ArrayList records, String param, String tag) {
            owner = receiver;
            this.records = records;
            this.param = param;
            this.tag = tag;
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            LogUtil.log(AlarmRecevier.TAG, "上传连接失败：" + volleyError);
            DbHelper dbHelper = new DbHelper(owner.mContext, "jalrivik", null, 11);
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // Each insert has its own try, so a failing row is printed and the loop goes on. An
            // empty list writes nothing.
            for (int i = 0; i < records.size(); i++) {
                LockRecord record = (LockRecord)records.get(i);
                try {
                    // Columns are card time, the literal '5', param, status, card number, tag and
                    // userId.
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
    }
