/*
 * Ends AddLockActivity's LE scan. It clears scanning, stops the scan with activity.leScanCallback
 * and closes the progress dialog. It then derives scanThreshold from foundDevices and writes it to
 * sensitivity and sensitivityInput. An exception at any step is printed and swallowed, and the
 * steps after it do not run.
 */
package com.jalrivik.activity;

import com.jalrivik.util.DialogHelper;

class AddLockScanFinishTask implements Runnable {
    final AddLockActivity activity;

    @Override
    public void run() {
        try {
            activity.scanning = false;
            activity.bluetoothAdapter.stopLeScan(activity.leScanCallback);
            // The dismissal has its own try, so a failure there still lets the threshold be
            // computed and shown.
            try {
                DialogHelper.dismissProgress();
            }
            catch (Exception exception) {
                exception.printStackTrace();
            }
            // Average the collected readings and clamp to 10..200
            if (activity.foundDevices.size() > 0) {
                activity.scanThreshold = 0;
                for (int i = 0; i < activity.foundDevices.size(); i++)
                    activity.scanThreshold = ((Integer)activity.foundDevices.get(i)).intValue() + activity.scanThreshold;

                // Integer division truncates. Readings 30, 45 and 50 sum to 125 and give 41.
                // Readings 250 and 300 average 275, which is then clamped to 200.
                activity.scanThreshold = activity.scanThreshold / activity.foundDevices.size();
                if (activity.scanThreshold > 200)
                    activity.scanThreshold = 200;
                if (activity.scanThreshold < 10)
                    activity.scanThreshold = 10;
            }
            // With an empty foundDevices, scanThreshold keeps whatever value it already had, and
            // that value is written out.
            activity.sensitivity = String.valueOf(activity.scanThreshold);
            activity.sensitivityInput.setText(activity.sensitivity);
        }
        catch (Exception exception1) {
            exception1.printStackTrace();
        }
    }

    AddLockScanFinishTask(AddLockActivity addlockactivity) {
        activity = addlockactivity;
    }
}
