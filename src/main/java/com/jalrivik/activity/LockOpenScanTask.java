package com.jalrivik.activity;

import android.database.DatabaseUtils;

import com.jalrivik.model.ShopInfo;
import com.jalrivik.util.DatabaseHelper;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

/**
 * Runs when the scan period ends: stops the scan, then either reloads locks or tries to connect to
 * the selected one.
 */
class LockOpenScanTask implements Runnable {
    final LockOpenActivity activity;

    LockOpenScanTask(LockOpenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        LockOpenActivity.scanning = false;
        this.activity.bluetoothAdapter.stopLeScan(this.activity.scanCallback);
        // A pending refresh takes precedence; no connection is attempted in that pass.
        if (this.activity.needRefresh) {
            this.activity.needRefresh = false;
            this.activity.loadLocks();
            LogUtil.log("LockOpenActivity", "初始化数据");
        } else {
            try {
                // secretKey is matched against device addresses recorded by the scan callback.
                if (this.activity.scannedDevices.containsKey(LockOpenActivity.secretKey)) {
                    // The device must be within the lock's opening distance
                    if (((Integer) this.activity.scannedDevices.get(LockOpenActivity.secretKey)).intValue() <= ((ShopInfo) this.activity.locks.get(this.activity.selectedIndex)).getLevel()) {
                        // Pending password changes (status '0') for this user and lock are loaded
                        // before connecting; both values are escaped because the query is
                        // concatenated.
                        String sql = "select * from changepasswordcs where userId = " + DatabaseUtils.sqlEscapeString(String.valueOf(MainActivity.userId)) + " and status = '0' and lockId = " + DatabaseUtils.sqlEscapeString(String.valueOf(((ShopInfo) this.activity.locks.get(this.activity.selectedIndex)).getName()));
                        this.activity.passwords = DatabaseHelper.queryPasswordChanges(sql, this.activity.context);
                        // Returns without closing progress; the connection flow goes on from here.
                        LockOpenActivity.bleManager.connect(LockOpenActivity.secretKey);
                        return;
                    }
                    DialogHelper.dismissProgress();
                    // For example, a level of 3 and a measured 5 means too far, and the toast
                    // shows both numbers.
                    ToastUtils.showToast(this.activity.context, "开门距离为" + ((ShopInfo) this.activity.locks.get(this.activity.selectedIndex)).getLevel() + "m，请走近开门" + this.activity.scannedDevices.get(LockOpenActivity.secretKey));
                    return;
                }
                DialogHelper.dismissProgress();
                ToastUtils.showToast(this.activity.context, "该E.T卡不存在！");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
