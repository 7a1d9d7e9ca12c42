/*
 * Runs when a Bluetooth LE scan period ends. It stops the scan. On the first run (isOne) it only
 * loads data; on later runs it decides whether to open the selected lock. The lock is looked up by
 * mac in rssiDistance, which LockScanCallback fills, and its estimated distance must not exceed
 * the lock's sensitivity before a connection starts.
 */
package com.jalrivik.activity;

import android.database.DatabaseUtils;

import com.jalrivik.util.SQLHelper;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

class LockOpenScanTask implements Runnable {
    final LockOpenActivity activity;

    LockOpenScanTask(LockOpenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        LockOpenActivity.mScanning = false;
        this.activity.mBluetoothAdapter.stopLeScan(this.activity.mLeScanCallback);
        // isOne is cleared here, so only the first scan after it is set goes to initData.
        if (this.activity.isOne) {
            this.activity.isOne = false;
            this.activity.initData();
            LogUtil.log("LockOpenActivity", "初始化数据");
        } else {
            try {
                // mac is matched against device addresses recorded by the scan callback.
                if (this.activity.rssiDistance.containsKey(LockOpenActivity.mac)) {
                    // The device must be within the lock's opening distance
                    if (this.activity.rssiDistance.get(LockOpenActivity.mac).intValue() <= this.activity.lockInfos.get(this.activity.position).getSensitivity()) {
                        // sqlEscapeString quotes both values, so userId and lockId are compared as
                        // string literals.
                        String sql = "select * from changepasswordcs where userId = " + DatabaseUtils.sqlEscapeString(String.valueOf(MainActivity.userId)) + " and status = '0' and lockId = " + DatabaseUtils.sqlEscapeString(String.valueOf(this.activity.lockInfos.get(this.activity.position).getId()));
                        this.activity.lockPSW = SQLHelper.getLockPSWInfor(sql, this.activity.mContext);
                        // Returning without dismissing progress leaves the dialog up while the
                        // connection proceeds.
                        LockOpenActivity.mBLE.connect(LockOpenActivity.mac);
                        return;
                    }
                    DialogHelper.dismissProgress();
                    ToastUtils.showToast(this.activity.mContext, "开门距离为" + this.activity.lockInfos.get(this.activity.position).getSensitivity() + "m，请走近开门" + this.activity.rssiDistance.get(LockOpenActivity.mac));
                    return;
                }
                // Reached when no scanned device address equals mac.
                DialogHelper.dismissProgress();
                ToastUtils.showToast(this.activity.mContext, "该E.T卡不存在！");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
