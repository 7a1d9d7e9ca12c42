/*
 * Handles the server reply to changing a lock's password from AddLockActivity. On status 200 it
 * reads versiontime and password. When DatabaseHelper.needsUpdate accepts that version for this
 * lock and user, it replaces the lock's row in the local changepasswordcs table. It then sets
 * LockManageActivity.isAdd, shows a fixed toast and finishes the activity. Other statuses show the
 * server's message, a malformed reply shows a fixed error toast, and every path closes the
 * progress dialog.
 */
package com.jalrivik.activity;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.android.volley.Response;
import com.jalrivik.model.ShopInfo;
import com.jalrivik.util.DatabaseHelper;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class AddLockPasswordListener implements Response.Listener {
    /**
     * The lock being changed: its name is stored as the row's lockId and its image as the row's
     * third column.
     */
    final ShopInfo lockData;
    final AddLockActivity activity;

    AddLockPasswordListener(AddLockActivity addlockactivity, ShopInfo shopinfo) {
        activity = addlockactivity;
        lockData = shopinfo;
    }

    public void onResponse(Object obj) {
        handleResponse((JSONObject)obj);
    }
    public void handleResponse(JSONObject json) {
        LogUtil.log("AddLockActivity", json.toString());
        try {
            int statusCode = json.getInt("statusCode");
            if (statusCode == 200) {
                int versionTime = json.getInt("versiontime");
                String password = json.getString("password");
                // The query is built by concatenation, so lockId and userId go through
                // sqlEscapeString. Only when needsUpdate agrees with versionTime is the local
                // row rewritten.
                if (DatabaseHelper.needsUpdate("select * from changepasswordcs where lockId = " + DatabaseUtils.sqlEscapeString(String.valueOf(lockData.getName())) + " and userId = " + DatabaseUtils.sqlEscapeString(String.valueOf(MainActivity.userId)), activity.mContext, versionTime)) {
                    DatabaseHelper databasehelper = new DatabaseHelper(activity.mContext, "jalrivik", null, 11);
                    SQLiteDatabase sqlitedatabase = databasehelper.getWritableDatabase();
                    // Deleting by lockId before the insert leaves one row per lock. The delete
                    // does not filter by userId, so a row for this lock under any user is removed.
                    sqlitedatabase.execSQL("delete from changepasswordcs where lockId = ?", new Object[]{String.valueOf(lockData.getName())});
                    // Column order is lockId, password, image, versionTime, a literal 0, userId;
                    // the statement only works while the table has exactly six columns.
                    sqlitedatabase.execSQL("insert into changepasswordcs values(?,?,?,?,?,?)", new Object[]{String.valueOf(lockData.getName()), password, String.valueOf(lockData.getImage()), String.valueOf(versionTime), "0", String.valueOf(MainActivity.userId)});
                    sqlitedatabase.close();
                }
                // This static flag is set on every 200 reply, even when needsUpdate declined and
                // the local row was not rewritten.
                LockManageActivity.isAdd = true;
                ToastUtils.showToast(activity.mContext, "\u7535\u5B50\u9501\u5BC6\u7801\u4FEE\u6539\u6210\u529F!");
                activity.finish();
            } else {
                String message = json.getString("message");
                ToastUtils.showToast(activity.mContext, message);
            }
            DialogHelper.dismissProgress();
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
            DialogHelper.dismissProgress();
            ToastUtils.showToast(activity.mContext, "\u670d\u52a1\u5668\u8fd4\u56de\u6570\u636e\u5f02\u5e38\uff01");
        }
    }
}
