/*
 * Dialog callback that, on flag 0, opens ECActiveActivity carrying the bean captured at
 * construction and the activity's ecManageBean; any other flag does nothing.
 */
package com.jalrivik.activity;

import android.content.Intent;
import android.os.Bundle;

import com.jalrivik.model.ECBean;
import com.jalrivik.ui.ActiveDialog;

class AuthOpenDialogListener implements ActiveDialog.OnActiveListener {

	final ECAuthOpenActivity activity;
	/**
	 * The bean the dialog was opened for, fixed when the listener is built.
	 */
	final ECBean bean;

	AuthOpenDialogListener(ECAuthOpenActivity activity, ECBean bean) {
		this.activity = activity;
		this.bean = bean;
	}

	@Override
	public void onActiveConfirmed(String name, int flag) {
		if (flag == 0) {
			Intent intent = new Intent(activity, ECActiveActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("ecBean", bean);
			bundle.putSerializable("ecManageBean", activity.ecManageBean);
			intent.putExtras(bundle);
			activity.startActivity(intent);
		}
	}
}
