/*
 * Handles the lock-list response for the open-lock screen. On status 200 it clears activity.locks
 * and deletes this grant's and this user's rows in locklistcs. For each content item it builds a
 * ShopInfo, adds it to locks, inserts a locklistcs row and replaces that lock's changepasswordcs
 * row. Both the 200 branch and the error branch then reorder locks so entries whose getCategory()
 * is in allowedMacs come first, marked open, and refresh lockAdapter. The error branch also shows
 * the server message.
 */
package com.jalrivik.activity;

import android.database.sqlite.SQLiteDatabase;

import com.android.volley.Response;
import com.jalrivik.model.ShopInfo;
import com.jalrivik.util.DatabaseHelper;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class LockOpenListener implements Response.Listener<org.json.JSONObject> {

    final LockOpenActivity activity;

    LockOpenListener(LockOpenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        handleLockList(response);
    }

    public void handleLockList(JSONObject response) {
        LogUtil.log("LockOpenActivity", response.toString());
        try {
            // A missing or non-integer statusCode throws JSONException into the outer catch. That
            // skips stopRefresh but still reaches the last dismissProgress call.
            int statusCode = response.getInt("statusCode");
            if (statusCode == 200) {
                try {
                    JSONObject params = response.getJSONObject("params");
                    JSONObject data = params.getJSONObject("data");
                    org.json.JSONArray array = data.getJSONArray("content");
                    // locks is cleared only after params, data and content have all parsed, so a
                    // malformed payload leaves the previous list on screen.
                    if (activity.locks.size() > 0)
                        activity.locks.clear();//收到服务器数据，则清空缓存
                    // code.开启、关闭数据库管理类的对象。一次操作完毕，需要事务关闭
                    DatabaseHelper dbHelper = new DatabaseHelper(activity.context, "jalrivik", null, 11);
                    // 得到一个可写的SQLiteDatabase对象
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    // The delete runs before any insert, so the table ends up holding only this
                    // response's locks for the grant and user pair. An empty content array leaves
                    // no rows for that pair.
                    db.execSQL("delete from locklistcs where lockgrantId = ?" +
                            " and userId = ?", new Object[]{
                            String.valueOf(activity.lockgrantId),
                            String.valueOf(MainActivity.userId)});
                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject item = array.getJSONObject(i);
                            // A missing field in any item throws into the inner catch. Items
                            // handled earlier stay in locks and in the table, and the reordering
                            // and adapter refresh of this branch are skipped.
                            String mac = item.getString("uniqueIdentiy");
                            int status = item.getInt("status");
                            int timedelay = item.getInt("timedelay");
                            int sortnum = item.getInt("sortnum");
                            double longitude = item.getDouble("lng");
                            double latitude = item.getDouble("lat");
                            String lockId = item.getString("id");
                            String installDate = item.getString("installDate");
                            String alias = item.getString("name");
                            String orgId = item.getString("orgId");
                            String pwd = item.getString("password");
                            int pwdts = item.getInt("pwdts");

                            // pwdts is not passed to ShopInfo. It is stored only in
                            // changepasswordcs below.
                            ShopInfo info = new ShopInfo(mac, alias, lockId, latitude, longitude, "",
                                    installDate, sortnum, status, timedelay, 200, orgId, pwd);
                            activity.locks.add(info);
                            // code. 插入locklistcs数据
                            db.execSQL("insert into locklistcs values(?,?,?,?,?,?,?,?,?,?,?,?,?)", new Object[]{
                                    String.valueOf(info.getName()),
                                    String.valueOf(info.getId()),
                                    String.valueOf(info.getCategory()),
                                    String.valueOf(info.getLongitude()),
                                    String.valueOf(info.getLatitude()),
                                    String.valueOf(info.getScore()),
                                    String.valueOf(info.getPrice()),
                                    String.valueOf(info.getReviewCount()),
                                    String.valueOf(info.getDescription()),
                                    String.valueOf(info.getImage()),
                                    String.valueOf(info.getLevel()),
                                    String.valueOf(MainActivity.userId),
                                    String.valueOf(activity.lockgrantId)});

                            // code. 插入或替换changepasswordcs表中的信息
                            db.execSQL("delete from changepasswordcs" +
                                    " where lockId = ? and userId = ?", new Object[]{
                                    String.valueOf(info.getName()),
                                    String.valueOf(MainActivity.userId)});
                            // The delete just above and this insert leave exactly one
                            // changepasswordcs row per lock name and user. pwd fills both the
                            // second and the third column, and the fifth column is always "0".
                            db.execSQL("insert into changepasswordcs values(?,?,?,?,?,?)", new Object[]{
                                    String.valueOf(info.getName()),
                                    pwd,
                                    pwd,
                                    String.valueOf(pwdts),
                                    "0",
                                    String.valueOf(MainActivity.userId)});
                        }
                    }
                    db.close();
                    // 判断locks中的mac在不在允许的hashset（allowedMacs）中，将符合条件的放在前面，不符合条件的放在后面
                    ArrayList<ShopInfo> needRemove = new ArrayList<>();
                    for (int i = 0; i < activity.locks.size(); i++) {
                        if (!activity.allowedMacs.contains(activity.locks.get(i).getCategory())) {
                            activity.locks.get(i).setOpen(false);
                            needRemove.add(activity.locks.get(i));
                            // i-- checks again the element that shifted into slot i. Example: [A,
                            // B, C] where only B's category is missing from allowedMacs ends as
                            // [A, C, B].
                            activity.locks.remove(i);
                            i--;
                        } else {
                            activity.locks.get(i).setOpen(true);
                        }
                    }
                    //需要将remove从locks中移除的，添加到locks的后边
                    for (int i = 0; i < needRemove.size(); i++) {
                        activity.locks.add(needRemove.get(i));
                    }
                    activity.lockAdapter.notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {

                // 判断locks中的mac在不在允许的hashset（allowedMacs）中，将符合条件的放在前面，不符合条件的放在后面
                ArrayList<ShopInfo> needRemove = new ArrayList<>();
                // On this path locks is not cleared, so the list loaded earlier is reordered
                // before the message is shown.
                for (int i = 0; i < activity.locks.size(); i++) {
                    if (!activity.allowedMacs.contains(activity.locks.get(i).getCategory())) {
                        activity.locks.get(i).setOpen(false);
                        needRemove.add(activity.locks.get(i));
                        activity.locks.remove(i);
                        i--;
                    } else {
                        activity.locks.get(i).setOpen(true);
                    }
                }
                //需要将remove从locks中移除的，添加到locks的后边
                for (int i = 0; i < needRemove.size(); i++) {
                    activity.locks.add(needRemove.get(i));
                }
                activity.lockAdapter.notifyDataSetChanged();// 刷新列表数据

                // A missing message throws JSONException. That skips the toast and stopRefresh,
                // but the last dismissProgress still runs.
                String msg = response.getString("message");
                ToastUtils.showToast(activity.context, msg);
            }
            // Reached after either branch, including after an exception inside the inner try,
            // because that exception is caught there.
            activity.lockListView.stopRefresh();
            DialogHelper.dismissProgress();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs outside the try so the progress dialog closes even when statusCode or message is
        // missing.
        DialogHelper.dismissProgress();
    }
}
