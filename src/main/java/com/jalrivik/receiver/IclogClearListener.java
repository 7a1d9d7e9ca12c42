/*
 * Handles the server's answer to a log upload: on statusCode 200 it empties the local iclog table,
 * otherwise it logs the server's message.
 */
package com.jalrivik.receiver;

import android.database.sqlite.SQLiteDatabase;

import com.android.volley.Response;
import com.jalrivik.util.DbHelper;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

class IclogClearListener implements Response.Listener<String> {
    final AlarmRecevier receiver ;

    IclogClearListener(AlarmRecevier recevier) {
        this.receiver = recevier;
    }

    @Override
    public void onResponse(String response) {
        handleLogResponse(response);
    }
    //处理远程日志传输响应
    public void handleLogResponse(String response) {
        LogUtil.log(AlarmRecevier.TAG, response);
        // The progress dialog is dismissed before parsing, so it closes even when the response is
        // not valid JSON.
        DialogHelper.dismissProgress();
        try {
            JSONObject json = new JSONObject(response);

            int statusCode = json.getInt("statusCode");
            if (statusCode == 200) {
                // Opens its own writable database with this name and version and closes it after
                // the delete.
                DbHelper helper = new DbHelper(receiver.mContext, "jalrivik", null, 11);
                SQLiteDatabase db = helper.getWritableDatabase();
                String sql = "delete from iclog";
                db.execSQL(sql);
                db.close();
            } else {
                String msg = json.getString("message");
                LogUtil.log(AlarmRecevier.TAG, msg);

            }

        } catch (JSONException e) {
            // Malformed JSON, or a missing statusCode or message, is only printed, and the table
            // is kept.
            e.printStackTrace();
        }

    }
}
