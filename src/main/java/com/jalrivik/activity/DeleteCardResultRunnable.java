/*
 * UI-thread follow-up to a delete-card reply from the lock. Result codes 2, 3 or 4 lead to an
 * unbind request for the activity's macAddress, and any other code shows a failure toast.
 */
package com.jalrivik.activity;

import com.jalrivik.util.ToastUtils;

class DeleteCardResultRunnable implements Runnable {
    final UploadGattCallback callback;
    final int result;

    DeleteCardResultRunnable(final UploadGattCallback uploadGattCallback, final int result) {
        this.callback = uploadGattCallback;
        this.result = result;
    }

    @Override
    public void run() {
        if (this.result == 2 || this.result == 3 || this.result == 4) {
            this.callback.activity.requestUnbind(this.callback.activity.macAddress);
            return;
        }
        ToastUtils.showToast(this.callback.activity.context, "删除卡失败！");
    }
}
