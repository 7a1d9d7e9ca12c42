/*
 * Runs when uploading a batch of lock records fails at the network level and saves each record
 * into the local locklognew table. Every column is filled from the record's own getters instead of
 * from owner fields.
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

class RecordsErrorListener implements Response.ErrorListener {
        final AlarmRecevier owner;
        final ArrayList records;

        RecordsErrorListener(AlarmRecevier receiver, ArrayList records) {
            owner = receiver;
            this.records = records;
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            LogUtil.log(AlarmRecevier.TAG, "连接失败：" + volleyError);
            DbHelper dbHelper = new DbHelper(owner.mContext, "jalrivik", null, 11);
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // Each insert is caught on its own, so one failing row does not stop the rest. An
            // empty list opens and closes the database without writing anything.
            for(int i = 0; i < records.size(); i++) {
                LockRecord record = (LockRecord)records.get(i);
                try {
                    // The values in order are time, mac, name, lock id, status, an empty sixth
                    // column, detail, extra, note and mac again.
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
    }
