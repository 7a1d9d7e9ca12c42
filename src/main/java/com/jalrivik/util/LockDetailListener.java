/*
 * Handles the JSON reply to the lock-detail lookup that MqttMessageHandler.queryLockDetail queues
 * for update, password-change and timing-change messages. On status 200 it reads the lock record
 * from params.data and opens the local database. It then replaces that lock's changepassword row,
 * or replaces its changeTiming row and also saves an unread message and shows a notification. For
 * a plain update message it writes nothing, and afterwards it broadcasts action.update when the
 * app was in the foreground. Any other status shows the server message as a toast, and a missing
 * or mistyped field ends handling in the JSONException catch.
 */
package com.jalrivik.util;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

final class LockDetailListener implements Response.Listener {
    final Context context;
    final int lockType;
    final String userId;
    /**
     * queryLockDetail fills this with the MQTT message id, not a lock id; it is used only as the
     * first argument to saveUnreadMessageToDb.
     */
    final String lockId;
    /**
     * Holds the message's msg2 text, used as the notification text and stored with the unread
     * message.
     */
    final String lockName;
    /**
     * Receives isForeground from the caller and gates the final action.update broadcast.
     */
    final boolean notify;

    LockDetailListener(Context context, int lockType, String userId, String lockId, String lockName, boolean notify) {
        this.context = context;
        this.lockType = lockType;
        this.userId = userId;
        this.lockId = lockId;
        this.lockName = lockName;
        this.notify = notify;
    }

    @Override
    public void onResponse(Object response) {
        handleDetailResponse((JSONObject) response);
    }

    public void handleDetailResponse(JSONObject result) {
        com.jalrivik.util.LogUtil.log("MqttUtil", result.toString());
        try {
            int statusCode = result.getInt("statusCode");
            if (statusCode == 200) {
                JSONObject params = result.getJSONObject("params");
                JSONObject data = params.getJSONObject("data");
                // Each of these getX calls throws when its key is absent, so a reply lacking any
                // one of them leaves the database untouched and sends no broadcast.
                String lockId = data.getString("id");
                String name = data.getString("name");
                String identity = data.getString("uniqueIdentiy");
                String installDate = data.getString("installDate");
                double lat = data.getDouble("lat");
                double lng = data.getDouble("lng");
                String password = data.getString("password");
                int status = data.getInt("status");
                int delay = data.getInt("timedelay");
                int sensitivity = data.getInt("sensitivity");
                DatabaseHelper dbHelper = new DatabaseHelper(context, "jalrivik", null, 11);
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                try {
                if (lockType == MqttMessageHandler.TYPE_PASSWORD_CHANGE) {
                    // Read only in this branch, so a timing-change reply without pwdts is still
                    // accepted.
                    int pwdts = data.getInt("pwdts");
                    // Deleting first keeps a single changepassword row per lock and user; the same
                    // password value fills two columns of the new row.
                    db.execSQL("delete from changepassword where lockId = ? and userId = ?",
                            new Object[]{lockId, userId});
                    db.execSQL("insert into changepassword values(?,?,?,?,'0',?)",
                            new Object[]{lockId, password, password, String.valueOf(pwdts), userId});
                } else if (lockType == MqttMessageHandler.TYPE_TIMING_CHANGE) {
                    int statets = data.getInt("statets");
                    db.execSQL("delete from changeTiming where locktimeId = ? and userId = ?",
                            new Object[]{lockId, userId});
                    db.execSQL("insert into changeTiming values(?,?,'0','','',?,?,'0',?)",
                            new Object[]{lockId, lockId, String.valueOf(status), String.valueOf(statets), userId});
                    // Here this.lockId is the message id, and the local lockId taken from the
                    // reply goes into the fourth position.
                    MsgCountUtil.saveUnreadMessageToDb(this.lockId, "", "",
                            lockId, lockName, lockType, userId, db);
                    MqttMessageHandler.showNotification(context, lockName, lockType);
                }
                } finally {
                    // The finally block closes the database even when getInt("pwdts") or
                    // getInt("statets") throws before the outer catch runs.
                    db.close();
                }
                // Reached for every 200 reply, including the plain update type, for which neither
                // branch above writes anything.
                if (notify) {
                    Intent intent = new Intent();
                    intent.setAction("action.update");
                    Bundle bundle = new Bundle();
                    bundle.putString("update", "");
                    intent.putExtras(bundle);
                    context.sendBroadcast(intent);
                }
            } else {
                String msg = result.getString("message");
                ToastUtils.showToast(context, msg);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }
}
