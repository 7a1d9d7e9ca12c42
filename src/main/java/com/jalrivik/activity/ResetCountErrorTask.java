/*
 * Posted to the UI thread when the device reports a lock count different from lockCount. It
 * dismisses the progress dialog and shows a failure toast.
 */
package com.jalrivik.activity;

import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.ToastUtils;

class ResetCountErrorTask implements Runnable {
	final UploadKeyGattCallback callback;

	ResetCountErrorTask(UploadKeyGattCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		DialogHelper.dismissProgress();
		ToastUtils.showToast(callback.activity.context, "重新设置电子锁数量失败！");
	}
}
