/*
 * Handles the server's reply to a status change for one lock. On 200 it writes the activity's
 * status and the returned versiontime into the local changeTiming table. It updates every row for
 * the lock, or inserts one if none exist, then copies the status into lockInfos at position and
 * refreshes lmAdapter. Other codes show the server message.
 */
package com.jalrivik.activity;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.android.volley.Response;
import com.jalrivik.model.LockTiming;
import com.jalrivik.util.DatabaseHelper;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class LockStatusResponseListener implements Response.Listener {
    final LockManageActivity activity;
    final String lockId;
    final int position;

    LockStatusResponseListener(LockManageActivity activity, String lockId, int position) {
        this.activity = activity;
        this.lockId = lockId;
        this.position = position;
    }

    @Override
    public void onResponse(Object response) {
        handleStatusUpdate((JSONObject) response);
    }

    public void handleStatusUpdate(JSONObject object) {
        LogUtil.log("LockManageActivity", object.toString());
        try {
            if (object.getInt("statusCode") == 200) {
                // A missing versiontime throws to the outer catch before any database write.
                int versiontime = object.getInt("versiontime");
                ArrayList<LockTiming> ltList = DatabaseHelper.queryTimings("select * from changeTiming where lockId = " + DatabaseUtils.sqlEscapeString(String.valueOf(this.lockId)), this.activity.mContext);
                LogUtil.log("LockManageActivity", ltList.size() + "****");
                // The helper is opened after the query and closed once all updates or the insert
                // finish.
                SQLiteDatabase db = new DatabaseHelper(this.activity.mContext, "jalrivik", null, 11).getWritableDatabase();
                // Every existing row for this lock gets the same state and version, matched by its
                // own locktimeId.
                if (ltList.size() > 0) {
                    for (int i = 0; i < ltList.size(); i++) {
                        db.execSQL("update changeTiming set state = ?,version = ? where locktimeId = ?",
                                new Object[]{String.valueOf(this.activity.status), String.valueOf(versiontime),
                                        String.valueOf(ltList.get(i).getLocktimeId())});
                    }
                } else {
                    // Five placeholders take lockId twice, then status, versiontime and userId;
                    // the quoted constants fill the remaining columns in table order.
                    db.execSQL("insert into changeTiming values(?,?,'0','','',?,?,'0',?)",
                            new Object[]{String.valueOf(this.lockId), String.valueOf(this.lockId),
                                    String.valueOf(this.activity.status), String.valueOf(versiontime),
                                    String.valueOf(MainActivity.userId)});
                }
                db.close();
                // The in-memory record is updated only after the database write, using the
                // status set when the item was tapped.
                LockManageActivity.lockInfos.get(this.position).setStatus(this.activity.status);
                this.activity.lmAdapter.notifyDataSetChanged();
            } else {
                // Without a message key this throws, and the catch still dismisses progress.
                String message = object.getString("message");
                ToastUtils.showToast(this.activity.mContext, message);
            }
            // Progress closes for any status code, and also after a JSONException.
            DialogHelper.dismissProgress();
        } catch (JSONException e) {
            e.printStackTrace();
            DialogHelper.dismissProgress();
        }
    }
}
