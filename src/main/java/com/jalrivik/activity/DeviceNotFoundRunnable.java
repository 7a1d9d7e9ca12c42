/*
 * Posted to the UI thread when service discovery hands back a null GATT. It closes the progress
 * dialog and shows a toast asking the user to retry.
 */
package com.jalrivik.activity;

import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.ToastUtils;

class DeviceNotFoundRunnable implements Runnable {
    final ServiceDiscoveredCallback callback;

    DeviceNotFoundRunnable(final ServiceDiscoveredCallback serviceDiscoveredCallback) {
        this.callback = serviceDiscoveredCallback;
    }

    @Override
    public void run() {
        DialogHelper.dismissProgress();
        ToastUtils.showToast(this.callback.activity.mContext, "发现服务129失败,请重试！");
    }
}
