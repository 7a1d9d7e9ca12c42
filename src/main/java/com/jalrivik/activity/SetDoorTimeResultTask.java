/*
 * UI-thread result of setting the card's door-open time, built by BleCallbackHandler with the
 * value parsed from the device reply.
 */
package com.jalrivik.activity;

import com.jalrivik.util.ToastUtils;

class SetDoorTimeResultTask implements Runnable {
    final BleCallbackHandler callback;
    final int result;

    SetDoorTimeResultTask(BleCallbackHandler handler, int value) {
        this.callback = handler;
        this.result = value;
    }

    @Override
    public void run() {
        // Only 2 counts as success. For example, decrypted "2" parses to 2, fetches the active
        // lock and closes the screen; any other value just toasts failure and leaves it open.
        if (this.result == 2) {
            ToastUtils.showToast(this.callback.activity.mContext, "设置卡的开门时间成功！");
            this.callback.activity.getActiveLock();
            this.callback.activity.finish();
            return;
        }
        ToastUtils.showToast(this.callback.activity.mContext, "设置卡的开门时间失败！");
    }
}
