/*
 * Handles a choice made in the PeopleInfoDialog that AuthDetailResponseListener shows, branching
 * on the action code to place a phone call, open RealNameActivity or toggle the follow state.
 * Context and realName are read back from that response listener, while mobile and isFollow come
 * from the parsed response. Other action codes do nothing.
 */
package com.jalrivik.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalrivik.activity.R;
import com.jalrivik.activity.RealNameActivity;
import com.jalrivik.ui.PeopleInfoDialog;

class AuthDetailDialogListener implements PeopleInfoDialog.PeopleInfoCallback {
final AuthDetailResponseListener responseListener;
final String isFollow;
final String mobile;

AuthDetailDialogListener(AuthDetailResponseListener responseListener, String mobile, String isFollow) {
	this.responseListener = responseListener;
	this.mobile = mobile;
	this.isFollow = isFollow;
	}
@Override
public void onSelected(String text, int action) {
	if (action == 200) //电话
		PhoneUtil.callPhone(this.mobile, this.responseListener.context);
	else if (action == 300) {//实名认证
		Intent intent = new Intent(this.responseListener.context, RealNameActivity.class);
		Bundle bundle = new Bundle();
		// The realName held by the response listener is forwarded to the real-name screen under
		// the realName key.
		bundle.putString("realName", this.responseListener.realName);
		intent.putExtras(bundle);
		this.responseListener.context.startActivity(intent);
		((Activity) this.responseListener.context).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
		} else if (action == 100) //关注
			UserInfoRequester.toggleFollow(this.responseListener.realName, this.isFollow, this.responseListener.context);
	}
}
