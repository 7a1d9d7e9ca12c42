/*
 * UI-thread follow-up to the lock's reply to the open-time command (command 6 in
 * UploadGattCallback). A decoded result of 2 shows success, calls requestActivate and finishes the
 * activity; any other value only shows a failure toast.
 */
package com.jalrivik.activity;

import com.jalrivik.util.ToastUtils;

class OpenTimeResultRunnable implements Runnable {
    final UploadGattCallback callback;
    final int cardTime;

    OpenTimeResultRunnable(final UploadGattCallback uploadGattCallback, final int cardTime) {
        this.callback = uploadGattCallback;
        this.cardTime = cardTime;
    }

    @Override
    public void run() {
        if (this.cardTime == 2) {
            ToastUtils.showToast(this.callback.activity.context, "设置卡的开门时间成功！");
            this.callback.activity.requestActivate();
            this.callback.activity.finish();
            return;
        }
        ToastUtils.showToast(this.callback.activity.context, "设置卡的开门时间失败！");
    }
}
