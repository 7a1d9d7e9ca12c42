/*
 * Handles the server's string reply after the lock logs are uploaded. On statusCode 200 it empties
 * the local locklognew table and, when a follow-up url was given, asks the owner to send it.
 */
package com.jalrivik.receiver;

import android.database.sqlite.SQLiteDatabase;

import com.android.volley.Response;
import com.jalrivik.util.DbHelper;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

class ClearLogListener implements Response.Listener {
        final AlarmRecevier owner;
        final String url;

        ClearLogListener(AlarmRecevier receiver, String url) {
            owner = receiver;
            this.url = url;
        }

        @Override
        public void onResponse(Object o) {
            // The body must be a String, because this listener parses the JSON itself.
            handleResponse((String)o);
        }

        public void handleResponse(String response) {
            LogUtil.log(AlarmRecevier.TAG, response);
            // The dialog is dismissed before parsing, so it closes even when the reply is not
            // valid JSON.
            DialogHelper.dismissProgress();
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getInt("statusCode") == 200) {
                    DbHelper dbHelper = new DbHelper(owner.context, "jalrivik", null, 11);
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    // Every row is deleted, but only after a 200 status, so the rows stay in place
                    // for any other reply.
                    String sql = "delete from locklognew";
                    db.execSQL(sql);
                    db.close();
                    // An empty url means no follow-up request is sent.
                    if(StringUtils.isEmpty(url) == false) {
                        owner.sendRequest(url);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
