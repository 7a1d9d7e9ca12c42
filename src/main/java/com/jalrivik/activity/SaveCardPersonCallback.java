/*
 * Handles the server reply to saving the card holder's name and phone. On code 200 it updates the
 * screen and manageBean and sets ECManageActivity.needRefresh; otherwise it shows the server
 * message in a toast.
 */
package com.jalrivik.activity;

import com.jalrivik.response.BaseResponse;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.http.ResponseCallback;
import com.jalrivik.util.ToastUtils;

class SaveCardPersonCallback implements ResponseCallback {

	final String holderName;
	final String holderPhone;
	final ECCardMsgActivity activity;
	
	SaveCardPersonCallback(ECCardMsgActivity activity, String holderName, String holderPhone) {		
		this.activity = activity;
		this.holderName = holderName;
		this.holderPhone = holderPhone;
	}

	@Override
	public void onResult(String method, BaseResponse response) {
		// The progress dialog is dismissed whatever the outcome.
		DialogHelper.dismissProgress();
		if (response.code == 200) {
			ToastUtils.showToast(activity.context, "设置持卡人信息成功！");
			activity.filiationView.setText(holderName);
			activity.cardTypeView.setText(holderPhone);
			// Keeps manageBean matching the views, with the name stored as its group and the phone
			// in its detail.
			activity.manageBean.setGroup(holderName);
			activity.manageBean.getDetail().setPhone(holderPhone);
			ECManageActivity.needRefresh = true;
		} else {
			ToastUtils.showToast(activity.context, response.message);
		}
	}
		
}
