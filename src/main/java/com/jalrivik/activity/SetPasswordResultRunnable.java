/*
 * UI-thread follow-up to the lock's set-password reply (command 15). It compares the activity's
 * statusText with the pwdVersion entry parsed from the decrypted reply, shows a success or failure
 * toast, and finishes the activity in both cases.
 */
package com.jalrivik.activity;

import com.jalrivik.util.ToastUtils;

import java.util.Map;

class SetPasswordResultRunnable implements Runnable {
    final UploadGattCallback callback;
    final Map result;

    SetPasswordResultRunnable(final UploadGattCallback uploadGattCallback, final Map result) {
        this.callback = uploadGattCallback;
        this.result = result;
    }

    @Override
    public void run() {
        // If the map has no pwdVersion entry, get returns null and equals is false, so that case
        // is reported as a failure.
        if (this.callback.activity.statusText.equals(this.result.get("pwdVersion"))) {
            ToastUtils.showToast(this.callback.activity.context, "设置开ET卡密码成功！");
            System.out.println("设置开ET卡密码成功！");
        } else {
            ToastUtils.showToast(this.callback.activity.context, "设置开ET卡密码失败！");
        }
        this.callback.activity.finish();
    }
}
