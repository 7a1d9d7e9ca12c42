/*
 * Handles actions from the PeopleInfoDialog built by HeadInfoResponseListener, reading the
 * context, ids, CsInfo and UserInfo from that listener. Depending on the action code, it calls the
 * number, opens RealNameActivity with the userId, calls UserInfoRequester.toggleCsFollow, opens a
 * chat through the requester, or opens FollowRecordActivity. Other codes do nothing.
 */
package com.jalrivik.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalrivik.activity.FollowRecordActivity;
import com.jalrivik.activity.R;
import com.jalrivik.activity.RealNameActivity;
import com.jalrivik.ui.PeopleInfoDialog;

class CsUserInfoDialogListener implements PeopleInfoDialog.PeopleInfoCallback {

	 final HeadInfoResponseListener responseListener;
	 final String isFollow;
	 final String mobile;
	
	CsUserInfoDialogListener(HeadInfoResponseListener responseListener, String mobile, String isFollow) {
		this.responseListener = responseListener;
		this.mobile = mobile;
		this.isFollow = isFollow;
	}

	@Override
	public void onSelected(String text, int action) {
	if (action == 200)//打电话
		PhoneUtil.callPhone(this.mobile, this.responseListener.context);
	else if (action == 300) {
		//实名认证
		Intent intent = new Intent(this.responseListener.context, RealNameActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("realName", this.responseListener.userId);
		intent.putExtras(bundle);
		this.responseListener.context.startActivity(intent);
		((Activity) this.responseListener.context).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
	} else if (action == 100) {
		//关注
		UserInfoRequester.toggleCsFollow(this.responseListener.csInfo, this.responseListener.userId, this.isFollow, this.responseListener.context);
	} else if (action == 400) {
		// The chat opens with the UserInfo that the response listener filled in before showing the
		// dialog, together with the grantId.
		this.responseListener.requester.openChat(this.responseListener.userInfo, this.responseListener.grantId);
	}else if (action == 600) {//查看关注记录
		Intent intent = new Intent(this.responseListener.requester.context, FollowRecordActivity.class);
		Bundle bundle = new Bundle();
		// FollowRecordActivity receives the UserInfo as a Serializable and the lockGrantId under
		// the lockgrantId key.
		bundle.putSerializable("userInfo", this.responseListener.userInfo);
		bundle.putString("lockgrantId", this.responseListener.lockGrantId);
		intent.putExtras(bundle);
		this.responseListener.requester.context.startActivity(intent);
		((Activity) this.responseListener.requester.context).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
		}
	}
}
