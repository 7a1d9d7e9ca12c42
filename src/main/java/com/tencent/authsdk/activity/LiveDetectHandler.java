/*
 * Delivers LiveDetectTimerTask ticks to LiveDetectActivity on the thread whose looper this handler
 * was bound to when it was built. A weak reference keeps queued messages from holding the
 * activity. Messages that arrive after the activity is collected, or while it is finishing, are
 * dropped, and only what 1 triggers updateProgress.
 */
package com.tencent.authsdk.activity;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class LiveDetectHandler extends Handler {
    private WeakReference activityRef;

    public LiveDetectHandler(LiveDetectActivity activity) {
        this.activityRef = new WeakReference(activity);
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        LiveDetectActivity activity = (LiveDetectActivity) this.activityRef.get();
        if (activity != null && !activity.isFinishing()) {
            switch (msg.what) {
                case 1:
                    activity.updateProgress();
                    if (activity.timeoutMillis == 0) {
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }
}
