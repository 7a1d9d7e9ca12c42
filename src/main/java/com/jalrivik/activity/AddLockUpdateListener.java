/*
 * Completes a lock update for AddLockActivity once the server accepts it. On status 200 it opens
 * the "jalrivik" database and checks for a locklist row keyed by lock.getName(). It rewrites that
 * row if it exists, closes the database, sets LockManageActivity.needRefresh and finishes the
 * activity. Any other status shows the server's message. The progress dialog is dismissed after
 * either branch; a JSONException only prints a stack trace.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.volley.Response;
import com.jalrivik.model.ShopInfo;
import com.jalrivik.util.DatabaseHelper;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class AddLockUpdateListener implements Response.Listener {
    final AddLockActivity activity;
    /**
     * Its getName() value is the lockId key, and its category and price feed the row update.
     */
    final ShopInfo lock;
    /**
     * The new lock name written to the name column.
     */
    final String name;

    @Override
    public void onResponse(Object obj) {
        handleUpdateResult((JSONObject) obj);
    }

    public void handleUpdateResult(JSONObject jsonobject) {
        LogUtil.log("AddLockActivity", jsonobject.toString());
        try {
            int statusCode = jsonobject.getInt("statusCode");
            if (statusCode == 200) {
                // The value is unused, and a missing or non-numeric versiontime does not throw. The
                // cache update, finish and progress dismissal still run.
                jsonobject.optInt("versiontime");
                // A new DatabaseHelper is created for each reply, and the database stays open
                // until the optional update has run.
                SQLiteDatabase sqlitedatabase = (new DatabaseHelper(activity.context, "jalrivik", null, 11)).getWritableDatabase();
                Cursor cursor = sqlitedatabase.rawQuery("select * from locklist where lockId = ?", new String[] {String.valueOf(lock.getName())});
                boolean exists;
                try {
                    // The cursor is closed in finally, so it is released even if getCount fails;
                    // only whether any row matched is kept.
                    exists = cursor.getCount() > 0;
                } finally {
                    cursor.close();
                }
                // Update the locally cached lock if it exists
                if (exists) {
                    // The eight values follow the placeholder order of the update. They are name,
                    // lock.getCategory() as uniqueIdentiy, the static AddLockActivity.longitude
                    // and latitude as jing and wei, lock.getPrice() as status, then
                    // activity.timeDelay and activity.sensitivity. lock.getName() comes last, for
                    // the where clause.
                    Object aobj[] = new Object[8];
                    // String.valueOf turns a null name into the text "null".
                    aobj[0] = String.valueOf(name);
                    aobj[1] = String.valueOf(lock.getCategory());
                    aobj[2] = String.valueOf(AddLockActivity.longitude);
                    aobj[3] = String.valueOf(AddLockActivity.latitude);
                    aobj[4] = String.valueOf(lock.getPrice());
                    aobj[5] = String.valueOf(activity.timeDelay);
                    aobj[6] = String.valueOf(activity.sensitivity);
                    aobj[7] = String.valueOf(lock.getName());
                    sqlitedatabase.execSQL("update locklist set name = ?,uniqueIdentiy = ?,jing = ?,wei = ?,status = ?,timedelay = ?,sensitivity = ? where lockId = ?", aobj);
                }
                sqlitedatabase.close();
                // The flag is static, so it remains set after this activity finishes.
                LockManageActivity.needRefresh = true;
                // activity.context must be an Activity; a ClassCastException here is not caught by
                // the JSONException handler.
                Activity activity1 = (Activity) activity.context;
                activity1.finish();
            } else {
                // A non-200 reply leaves the local cache and the activity as they are.
                String message = jsonobject.getString("message");
                ToastUtils.showToast(activity.context, message);
            }
            DialogHelper.dismissProgress();
        }
        catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
        }
    }

    AddLockUpdateListener(AddLockActivity addlockactivity, ShopInfo shopinfo, String s) {
        activity = addlockactivity;
        lock = shopinfo;
        name = s;
    }
}
