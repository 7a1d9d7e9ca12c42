/*
 * Ends the sensitivity scan. It clears the scanning flag, stops the LE scan, closes the progress
 * dialog, and turns the distances that SetCradLeScanCallback gathered in ds into the value shown
 * as the user's sensitivity.
 */
package com.jalrivik.activity;

import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

class SetCradScanFinishTask implements Runnable {
    final SetCradActivity activity;

    SetCradScanFinishTask(SetCradActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            activity.mScanning = false;
            activity.mBluetoothAdapter.stopLeScan(activity.mLeScanCallback);
            try {
                // This has its own try so that a failure in dismissing does not skip the distance
                // calculation below.
                DialogHelper.dismissProgress();

            } catch (Exception e) {
                e.printStackTrace();
            }

            if (activity.ds.size() > 0) {

                // average the collected readings, capped by the lock's level and floored at 10
                activity.distance = 0;
                for (int i = 0; i < activity.ds.size(); i++) {
                    activity.distance += activity.ds.get(i);
                }
                // This is integer division: readings 12, 15 and 20 sum to 47 and give 15.
                activity.distance = activity.distance / activity.ds.size();
                LogUtil.log("SetCradActivity", activity.distance + "," + activity.locks.getSensitivity());
                // Example: an average of 40 with a lock sensitivity of 30 becomes 30 and warns the
                // user, while an average of 6 becomes 10. Because the floor runs after the cap, a
                // lock sensitivity below 10 still yields 10.
                if (activity.distance > activity.locks.getSensitivity()) {
                    activity.distance = activity.locks.getSensitivity();
                    ToastUtils.showToast(activity, "您设置的开锁灵敏度，不能超过物业端设置的开锁灵敏度！");
                }
                if (activity.distance < 10) {
                    activity.distance = 10;
                }

            }
            // When ds is empty, distance keeps the value it had before this run, and that value is
            // what gets shown.
            activity.usersensitivity = activity.distance;
            activity.text_sensitivity.setText(activity.usersensitivity + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
