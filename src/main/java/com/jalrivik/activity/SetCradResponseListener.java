/*
 * Handles the server reply to saving a user's open time and sensitivity for one lock. On status
 * 200 it writes the values to the local locklist table, updates the same position in
 * FragmentCard.lockList and in ClientActivity.authInfo's lock list, then finishes the activity. On
 * any other status it toasts the server message.
 */
package com.jalrivik.activity;

import android.database.sqlite.SQLiteDatabase;

import com.android.volley.Response;
import com.jalrivik.bean.LockItem;
import com.jalrivik.fragment.FragmentCard;
import com.jalrivik.util.DatabaseHelper;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class SetCradResponseListener implements Response.Listener<JSONObject> {
    final SetCradActivity activity;

    SetCradResponseListener(SetCradActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject json) {
        handleResponse(json);
    }

    public void handleResponse(JSONObject json) {
        LogUtil.log("SetCradActivity", json.toString());
        DialogHelper.dismissProgress();
        try {
            int statusCode = json.getInt("statusCode");
            if (statusCode == 200) {
                // Opens the "jalrivik" database at version 11 and updates the row for this lock,
                // grant and user.
                DatabaseHelper openHelper = new DatabaseHelper(activity, "jalrivik", null, 11);
                SQLiteDatabase sqlLiteHelper = openHelper.getWritableDatabase();
                // All five parameters are bound as strings, and the row is matched on lockId, on
                // lockInfo.getUrl() as the lockgrantId, and on the current MainActivity.userId. If
                // no row matches, SQLite updates nothing and raises no error.
                String usersql = "update locklist set usertimedelay = ? , usersensitivity = ? where lockId = ? and lockgrantId = ? and userId = ?";
                sqlLiteHelper.execSQL(usersql, new Object[]{String.valueOf(activity.openTime), String.valueOf(activity.sensitivity), String.valueOf(activity.lockId), String.valueOf(activity.lockInfo.getUrl()), String.valueOf(MainActivity.userId)});
                sqlLiteHelper.close();

                // The same openTime goes to setRank and the same sensitivity to setGrade in both
                // in-memory lists, which mirror the usertimedelay and usersensitivity columns;
                // each list must have an item at activity.position.
                FragmentCard.lockList.get(activity.position).setRank(activity.openTime);
                FragmentCard.lockList.get(activity.position).setGrade(activity.sensitivity);

                ((LockItem) ClientActivity.authInfo.getLockList().get(activity.position)).setRank(activity.openTime);
                ((LockItem) ClientActivity.authInfo.getLockList().get(activity.position)).setGrade(activity.sensitivity);

                // The activity closes only on status 200; on any other status it stays open after
                // the toast.
                activity.finish();

            } else {

                String msg = json.getString("message");
                ToastUtils.showToast(activity, msg);

            }


        } catch (JSONException e) {
            // A reply without statusCode, or without message on the error path, ends here and is
            // only printed; the database is written only after statusCode reads as 200.
            e.printStackTrace();
        }
    }
}
