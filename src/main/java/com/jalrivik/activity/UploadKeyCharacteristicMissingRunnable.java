/*
 * Dismisses the progress dialog and shows a retry toast in the context of the
 * ServiceDiscoveredCallback's activity.
 */
package com.jalrivik.activity;

import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.ToastUtils;

class UploadKeyCharacteristicMissingRunnable implements Runnable {
    final ServiceDiscoveredCallback callback;

    UploadKeyCharacteristicMissingRunnable(final ServiceDiscoveredCallback serviceDiscoveredCallback) {
        this.callback = serviceDiscoveredCallback;
    }

    @Override
    public void run() {
        DialogHelper.dismissProgress();
        // The text and code match UploadKeyServiceMissingRunnable, so both show the same message.
        ToastUtils.showToast(this.callback.activity.mContext, "获取服务失败,请重新试！（133）");
    }
}
