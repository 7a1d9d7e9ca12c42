/*
 * Timer tick, every 200 ms, that counts RecordActivity's remaining time down by 200 and sets the
 * code view's progress: 4800 left gives 0.04. When the count reaches exactly zero, it finishes
 * with the recorded video.
 */
package com.tencent.authsdk.activity;

import java.util.TimerTask;

class RecordProgressTask extends TimerTask {
    final RecordActivity activity;

    RecordProgressTask(RecordActivity activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.timeout = this.activity.timeout - 200;
        if (this.activity.timeout <= 0) {
            this.activity.progress = 1.0f;
        } else {
            this.activity.progress = ((float) (5000 - this.activity.timeout)) / 5000.0f;
        }
        this.activity.verityCodeView.setProgress(this.activity.progress);
        if (this.activity.timeout == 0) {
            this.activity.finishWithVideo();
        }
    }
}
