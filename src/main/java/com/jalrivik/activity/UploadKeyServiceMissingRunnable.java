/*
 * Dismisses the progress dialog, then shows a retry toast in the context of the
 * ServiceDiscoveredCallback's activity.
 */
package com.jalrivik.activity;

import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.ToastUtils;

class UploadKeyServiceMissingRunnable implements Runnable {
    final ServiceDiscoveredCallback callback;

    UploadKeyServiceMissingRunnable(final ServiceDiscoveredCallback serviceDiscoveredCallback) {
        this.callback = serviceDiscoveredCallback;
    }

    @Override
    public void run() {
        DialogHelper.dismissProgress();
        // The context comes through the callback's activity field.
        ToastUtils.showToast(this.callback.activity.mContext, "获取服务失败,请重新试！（133）");
    }
}
