/*
 * Routes the add menu. Option 0 opens ECRealNameActivity when the stored certstatus is 2 (a
 * missing value counts as 0) and calls realName otherwise; option 1 calls oneActive; other options
 * do nothing.
 */
package com.jalrivik.activity;

import android.content.Intent;

import com.jalrivik.ui.AddEcManageDialog;
import com.jalrivik.util.UserLoginPrefs;

class ManageMenuCallback implements AddEcManageDialog.OptionListener {

	final ECManageActivity activity;
	
	ManageMenuCallback(ECManageActivity activity) {		
		this.activity = activity;
	}
	
	@Override
	public void onOptionSelected(String tag, int index) {
		if (index == 0) {
			if (UserLoginPrefs.getLoginPrefs(activity).getInt("certstatus", 0) == 2) {
				activity.startActivity(new Intent(activity, ECRealNameActivity.class));
			} else {
				activity.realName();
			}
		} else if (index == 1) {
			activity.oneActive();
		}
	}

}
