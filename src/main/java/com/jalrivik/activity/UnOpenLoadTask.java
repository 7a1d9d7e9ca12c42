/*
 * Background task that fills UnOpenActivity.lockList from the local database while the progress
 * dialog is shown. It loads the user's orgs with state '1', nearest first by distance, then merges
 * each org's locks from the locklist and locklistcs tables. Orgs with no locks are dropped; the
 * others get their lock list attached. Any exception makes doInBackground return false.
 */
package com.jalrivik.activity;

import android.os.AsyncTask;

import com.jalrivik.model.OrgInfo;
import com.jalrivik.model.ShopInfo;
import com.jalrivik.util.DatabaseHelper;
import com.jalrivik.util.DialogHelper;

import java.util.ArrayList;

class UnOpenLoadTask extends AsyncTask<Integer, Integer, Boolean> {
    final UnOpenActivity activity;

    UnOpenLoadTask(UnOpenActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        DialogHelper.showProgress(activity);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected Boolean doInBackground(Integer... params) {
        try {
            String o_sql = "select * from orginfo where userId = '" + MainActivity.userId + "' and state = '1' ORDER BY distance ASC";

            activity.lockList = DatabaseHelper.queryOrgs(o_sql, activity);
            for (int i = 0, _len = activity.lockList.size(); i < _len; i++) {
                ArrayList<ShopInfo> lockList = new ArrayList<>();
                String sql1 = "select * from locklist where " +
                        "userId = '" + MainActivity.userId +
                        "' and orgId = '" + ((OrgInfo) activity.lockList.get(i)).getOrgId() + "'";
                String sql2 = "select * from locklistcs where " +
                        "userId = '" + MainActivity.userId +
                        "' and orgId = '" + ((OrgInfo) activity.lockList.get(i)).getOrgId() + "'";

                lockList = DatabaseHelper.queryLocksMerged(sql1, sql2, activity);
                //去掉没有锁的机构
                if (lockList.size() == 0) {
                    // Removing index i shifts the next org into slot i, so i and _len both drop by
                    // one to revisit that slot within the shorter list. For example, with 3 orgs
                    // where org 0 has no locks, i becomes -1, the loop raises it to 0, and _len is
                    // 2.
                    activity.lockList.remove(i);
                    i--;
                    _len--;
                } else {
                    ((OrgInfo) activity.lockList.get(i)).setLockList(lockList);
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // The result is not read here; the dialog is dismissed on both true and false.
        super.onPostExecute(result);
        DialogHelper.dismissProgress();
    }
}
