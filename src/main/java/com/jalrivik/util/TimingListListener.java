/*
 * Rebuilds the stored timing rows for one lock from the first page of entries that
 * MqttMessageHandler.queryLockTimePage requests for grant edit, delete and reset messages. On
 * status 200 it deletes the lock's changeTiming rows for the user, then inserts one row per
 * returned entry, or one default row when the list is empty. It then shows a notification, saves
 * an unread message and, if the app was in the foreground, broadcasts action.update. The database
 * is closed in a finally block, and JSON errors end in the catch.
 */
package com.jalrivik.util;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class TimingListListener implements Response.Listener {
    final Context context;
    final String lockId;
    final String userId;
    /**
     * Receives msg2 from the MQTT message, used as the notification text and as the unread-message
     * text.
     */
    final String lockName;
    final int lockType;
    /**
     * Holds the MQTT message id, which is passed first to saveUnreadMessageToDb.
     */
    final String message;
    final boolean notify;

    TimingListListener(Context context, String lockId, String userId, String lockName, int lockType, String message, boolean notify) {
        this.context = context;
        this.lockId = lockId;
        this.userId = userId;
        this.lockName = lockName;
        this.lockType = lockType;
        this.message = message;
        this.notify = notify;
    }

    @Override
    public void onResponse(Object response) {
        handleTimingResponse((JSONObject) response);
    }

    public void handleTimingResponse(JSONObject result) {
        com.jalrivik.util.LogUtil.log("MqttUtil", result.toString());
        try {
            int statusCode = result.getInt("statusCode");
            if (statusCode == 200) {
                JSONObject params = result.getJSONObject("params");
                JSONArray array = params.getJSONObject("data").getJSONArray("content");
                DatabaseHelper dbHelper = new DatabaseHelper(context, "jalrivik", null, 11);
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                try {
                // No transaction wraps the delete and the inserts, so a malformed entry mid-loop
                // leaves the delete and the earlier inserts in place and skips the notification.
                db.execSQL("delete from changeTiming where lockId = ? and userId = ?",
                        new Object[]{lockId, userId});
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        // This lockId comes from each entry and shadows the field; lockId and
                        // timets are required, while the other keys fall back to defaults.
                        String lockId = obj.getString("lockId");
                        String validFlag = "0";
                        int timets = obj.getInt("timets");
                        int lockstatus = 0;
                        String beginTime = "";
                        String endTime = "";
                        int valid = 0;
                        String locktimeId = lockId;
                        if (obj.has("locktimeId")) {
                            locktimeId = obj.getString("locktimeId");
                        }
                        if (obj.has("lockstatus")) {
                            lockstatus = obj.getInt("lockstatus");
                        }
                        if (obj.has("beginTime")) {
                            beginTime = obj.getString("beginTime");
                        }
                        if (obj.has("endTime")) {
                            endTime = obj.getString("endTime");
                        }
                        if (obj.has("valid")) {
                            // The flag is inverted: valid true stores "0" and false stores "1",
                            // and an absent key also stores "0".
                            valid = obj.getBoolean("valid") ? 0 : 1;
                            validFlag = valid + "";
                        }
                        // Column order is locktimeId, lockId, valid flag, begin, end, lock status,
                        // timets, a fixed '0', then the user id.
                        db.execSQL("insert into changeTiming values(?,?,?,?,?,?,?,'0',?)",
                                new Object[]{locktimeId, lockId, validFlag, beginTime, endTime,
                                        String.valueOf(lockstatus), String.valueOf(timets), userId});
                    }
                } else {
                    // no timing entries: store a default record for the lock
                    int timets = (int) (System.currentTimeMillis() / 1000L);
                    // timets is the current time in whole seconds, for example 5 000 999 ms
                    // becomes 5000, stored as text like the other rows.
                    db.execSQL("insert into changeTiming values(?,?,'0','','','0',?,'0',?)",
                            new Object[]{lockId, lockId, String.valueOf(timets), userId});
                }
                MqttMessageHandler.showNotification(context, lockName, lockType);
                MsgCountUtil.saveUnreadMessageToDb(message, "", "", lockId, lockName, lockType, userId, db);
                } finally {
                    db.close();
                }
                if (notify) {
                    Intent intent = new Intent();
                    intent.setAction("action.update");
                    Bundle bundle = new Bundle();
                    bundle.putString("update", "");
                    intent.putExtras(bundle);
                    context.sendBroadcast(intent);
                }
            } else {
                // A non-200 reply only reads message; nothing is stored, shown or broadcast.
                String msg = result.getString("message");
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }
}
