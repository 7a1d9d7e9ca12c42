/*
 * Long-press handler that opens the lock over Bluetooth. When HttpUtil.open_lock_ischeck_sim is
 * set, it first checks the SIM state against MainActivity.imsi; it then shows progress and starts
 * ScanOpenBLEService. Returning true consumes the long press in every branch.
 */
package com.jalrivik.activity;

import android.content.Intent;
import android.view.View;

import com.jalrivik.service.ScanOpenBLEService;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.PhoneUtil;
import com.jalrivik.util.ToastUtils;

class MainLongClickListener implements View.OnLongClickListener {

	final MainActivity activity;

	MainLongClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		if (HttpUtil.open_lock_ischeck_sim) {
			int code = PhoneUtil.getSimState(activity, MainActivity.imsi);
			// State 2 hands off to checkSIM and state 0 asks for a SIM card; both stop here. Other
			// values continue to the Bluetooth open.
			if (code == 2) {
				activity.checkSIM();
				return true;
			} else if (code == 0) {
				ToastUtils.showToast(activity, "开门前请插入SIM卡");
				return true;
			}
		}
		DialogHelper.showProgress(activity);
		Intent serviceIntent = new Intent(activity, ScanOpenBLEService.class);
		activity.startService(serviceIntent);
		return true;
	}
}
