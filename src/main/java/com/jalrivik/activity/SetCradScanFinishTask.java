package com.jalrivik.activity;

import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

/**
 * Runs when the BLE scan window ends. It stops scanning and turns the collected readings into the
 * sensitivity shown on screen.
 */
class SetCradScanFinishTask implements Runnable {
    final SetCradActivity activity;

    SetCradScanFinishTask(SetCradActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // Cleared before stopLeScan, so the flag is false even if stopping the scan throws.
            activity.scanning = false;
            activity.bluetoothAdapter.stopLeScan(activity.scanCallback);
            try {
                DialogHelper.dismissProgress();

            } catch (Exception e) {
                e.printStackTrace();
            }

            // With no readings, sensitivityValue keeps its earlier value and is copied unchanged.
            if (activity.rssiList.size() > 0) {

                // average the collected readings, capped by the lock's level and floored at 10
                activity.sensitivityValue = 0;
                for (int i = 0; i < activity.rssiList.size(); i++) {
                    activity.sensitivityValue += activity.rssiList.get(i);
                }
                // Integer division truncates: readings 12, 15 and 16 sum to 43 and average 14.
                activity.sensitivityValue = activity.sensitivityValue / activity.rssiList.size();
                LogUtil.log("SetCradActivity", activity.sensitivityValue + "," + activity.lockInfo.getLevel());
                if (activity.sensitivityValue > activity.lockInfo.getLevel()) {
                    activity.sensitivityValue = activity.lockInfo.getLevel();
                    ToastUtils.showToast(activity, "您设置的开锁灵敏度，不能超过物业端设置的开锁灵敏度！");
                }
                // The floor runs after the cap, so a lock level below 10 still yields 10.
                if (activity.sensitivityValue < 10) {
                    activity.sensitivityValue = 10;
                }

            }
            activity.sensitivity = activity.sensitivityValue;
            activity.sensitivityText.setText(activity.sensitivity + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
