/*
 * On status 200 it opens the local database and runs the delete and the per-item inserts inside a
 * try whose finally closes it, then refreshes the adapter. An empty content array stores one
 * placeholder row keyed by the lock id, stamped with the current time in seconds. The progress
 * dialog is dismissed before parsing. Any other status shows the server message.
 */
package com.jalrivik.activity;

import android.database.sqlite.SQLiteDatabase;

import com.android.volley.Response;
import com.jalrivik.model.LockTimingBean;
import com.jalrivik.util.DatabaseHelper;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles a lock's timings. It replaces the changeTiming cache for this lock and user and appends
 * the entries to activity.lockTimes.
 */
class LockTimingListener implements Response.Listener<JSONObject> {

    final LockTimingActivity activity;

    LockTimingListener(LockTimingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        handleTimingList(response);
    }

    public void handleTimingList(JSONObject response) {
        LogUtil.log("LockTimingActivity", response.toString());
        DialogHelper.dismissProgress();
        try {
            // A missing statusCode throws into the final catch, and the list is not refreshed.
            int statusCode = response.getInt("statusCode");
            if (statusCode == 200) {
                JSONObject params = response.getJSONObject("params");
                JSONObject data = params.getJSONObject("data");
                // lockTimes is not cleared here; entries are appended to whatever it already
                // holds.
                org.json.JSONArray array = data.getJSONArray("content");
                // code.开启、关闭数据库管理类的对象。一次操作完毕，需要事务关闭
                DatabaseHelper dbHelper = new DatabaseHelper(activity.mContext, "jalrivik", null, 11);
                // 得到一个可写的SQLiteDatabase对象
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                // The finally closes the database even when an item throws JSONException. That
                // exception then skips the adapter refresh and reaches the outer catch. Rows
                // deleted or inserted before the failure stay, since no transaction wraps them.
                try {
                // 删除
                db.execSQL("delete from changeTiming where lockId = ?" +
                        " and userId = ?", new Object[]{
                        String.valueOf(activity.lockId),
                        String.valueOf(MainActivity.userId)});
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.getJSONObject(i);
                        String lockId = item.getString("lockId");
                        int timets = item.getInt("timets");
                        String startTime = "";
                        String endTime = "";
                        int lockStatus = 0;
                        // These keys are optional. lockstatus defaults to 0 and beginTime and
                        // endTime default to "", so a missing key keeps the default instead of
                        // throwing. lockId and timets are required.
                        if (item.has("lockstatus")) lockStatus = item.getInt("lockstatus");
                        if (item.has("beginTime")) startTime = item.getString("beginTime");
                        if (item.has("endTime")) endTime = item.getString("endTime");
                        int enabled = 0;
                        if (item.has("valid")) {
                            boolean isChecked = item.getBoolean("valid");
                            // valid true stores 0 and valid false stores 1; a missing valid also
                            // stores 0. The bean below gets enabled == 0, which is true for valid
                            // true or a missing valid.
                            enabled = isChecked ? 0 : 1;
                        }
                        String id;
                        // Without locktimeId the row id falls back to the item's lockId, so two
                        // such items for one lock share an id.
                        if (item.has("locktimeId")) {
                            id = item.getString("locktimeId");
                        } else {
                            id = lockId;
                        }
                        // code.插入或替换changeTiming表中的信息
                        db.execSQL("insert into changeTiming values(?,?,?,?,?,?,?,?,?)", new Object[]{
                                id,
                                lockId,
                                String.valueOf(enabled),
                                startTime,
                                endTime,
                                String.valueOf(lockStatus),
                                String.valueOf(timets),
                                "0",
                                String.valueOf(MainActivity.userId)});
                        // The second argument is true for every parsed item.
                        LockTimingBean timing = new LockTimingBean(id,
                                true, startTime, endTime,
                                enabled == 0);
                        activity.lockTimes.add(timing);
                    }
                } else {// 插入空的时间设置
                    long currentTime = System.currentTimeMillis();
                    // Whole seconds. Example: 1,700,000,000,123 ms divided by 1000 gives
                    // 1,700,000,000 before the int cast.
                    int timets = (int) (currentTime / 1000L);
                    // code.插入或替换changeTiming表中的信息
                    db.execSQL("insert into changeTiming values(?,?,?,?,?,?,?,?,?)", new Object[]{
                            String.valueOf(activity.lockId),
                            String.valueOf(activity.lockId),
                            "0",
                            "",
                            "",
                            "0",
                            String.valueOf(timets),
                            "0",
                            String.valueOf(MainActivity.userId)});
                }
                } finally {
                    db.close();
                }
                // Runs only when nothing threw, and after the finally has closed the database.
                activity.lockTimingAdapter.notifyDataSetChanged();// 刷新列表数据
            } else {
                // 服务器返回错误
                String msg = response.getString("message");
                ToastUtils.showToast(activity.mContext, msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
