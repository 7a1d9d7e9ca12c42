/*
 * Run on the UI thread after a failed card read: shows the connect-failed state, toasts the read
 * failure, then finishes the scan activity.
 */
package com.jalrivik.activity;

import com.jalrivik.util.ToastUtils;

class ReadCardFailedTask implements Runnable {
    final BleCallbackHandler callback;

    ReadCardFailedTask(BleCallbackHandler handler) {
        this.callback = handler;
    }

    @Override
    public void run() {
        this.callback.activity.showConnectFailed();
        ToastUtils.showToast(this.callback.activity.context, "读卡失败！");
        this.callback.activity.finish();
    }
}
