/*
 * Timer tick that subtracts 100 from the activity's remaining time and works out progress against
 * a 5000 span: 4000 left gives 0.2, and zero or less clamps to 1. It then signals the handler, so
 * the view update runs off the timer thread.
 */
package com.tencent.authsdk.activity;

import java.util.TimerTask;

class LiveDetectTimerTask extends TimerTask {
    final LiveDetectActivity activity;

    LiveDetectTimerTask(LiveDetectActivity activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.timeoutMillis = this.activity.timeoutMillis - 100;
        if (this.activity.timeoutMillis <= 0) {
            this.activity.progress = 1.0f;
        } else {
            this.activity.progress = ((float) (5000 - this.activity.timeoutMillis)) / 5000.0f;
        }
        this.activity.detectHandler.sendEmptyMessage(1);
    }
}
