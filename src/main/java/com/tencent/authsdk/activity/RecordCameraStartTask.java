/*
 * Starts RecordActivity's camera. On success it moves the activity to state 0; otherwise it shows
 * a short toast and finishes.
 */
package com.tencent.authsdk.activity;

import android.widget.Toast;

class RecordCameraStartTask implements Runnable {
    final RecordActivity activity;

    RecordCameraStartTask(RecordActivity activity) {
        this.activity = activity;
    }

    public void run() {
        if (this.activity.startCamera()) {
            this.activity.handleStateChange(0, null);
            return;
        }
        Toast.makeText(this.activity, "相机开始失败", 0).show();
        this.activity.finish();
    }
}
