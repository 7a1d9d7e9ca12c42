/*
 * Handles the server reply to an avatar upload. On code 200 it stores the path on manageBean,
 * reloads the head image and sets ECManageActivity.needRefresh; otherwise it shows the server
 * message in a toast.
 */
package com.jalrivik.activity;

import com.jalrivik.response.BaseResponse;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.http.ResponseCallback;
import com.jalrivik.util.ToastUtils;

class UploadAvatarCallback implements ResponseCallback {

	final String avatarPath;
	final ECCardMsgActivity activity;
	
	UploadAvatarCallback(ECCardMsgActivity activity, String avatarPath) {		
		this.activity = activity;
		this.avatarPath = avatarPath;
	}
	
	@Override
	public void onResult(String method, BaseResponse response) {
		// The progress dialog is dismissed for both outcomes.
		DialogHelper.dismissProgress();
		if (response.code == 200) {
			ToastUtils.showToast(activity.context, "持卡人头像上传成功！");
			activity.manageBean.getDetail().setHeadImage(avatarPath);
			activity.loadHeadImage();
			ECManageActivity.needRefresh = true;
		} else {
			ToastUtils.showToast(activity.context, response.message);
		}
	}
		
}
