/*
 * Handles actions from the PeopleInfoDialog that ChatInfoResponseListener shows, reaching the
 * Android context through that listener's requester. Codes 200, 300, 400 and 500 call the stored
 * mobile, open RealNameActivity, open ChatActivity with the account, or send a friend request for
 * that account. Other codes do nothing.
 */
package com.jalrivik.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalrivik.activity.R;
import com.jalrivik.activity.RealNameActivity;
import com.jalrivik.chat.ui.ChatActivity;
import com.jalrivik.ui.PeopleInfoDialog;

class ChatInfoDialogListener implements PeopleInfoDialog.PeopleInfoCallback {
final ChatInfoResponseListener responseListener;
final String account;
final String mobile;
ChatInfoDialogListener(ChatInfoResponseListener responseListener, String mobile, String account) {
	this.responseListener = responseListener;
	this.mobile = mobile;
	this.account = account;
			 }
@Override
public void onSelected(String text, int action) {
	if (action == 200) 
		//打电话
		PhoneUtil.callPhone(this.mobile, this.responseListener.requester.context);
	else if (action == 300) {
		//实名认证
		Intent intent = new Intent(this.responseListener.requester.context, RealNameActivity.class);
		Bundle bundle = new Bundle();
		// The real-name screen gets the response listener's userId under the realName key, not the
		// account from the response.
		bundle.putString("realName", this.responseListener.userId);
		intent.putExtras(bundle);
		this.responseListener.requester.context.startActivity(intent);
		((Activity) this.responseListener.requester.context).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
		} else if (action == 400) {
			//聊天
			Intent intent = new Intent(this.responseListener.requester.context, ChatActivity.class);
			intent.putExtra("userId", this.account);
			// chatExtType 1 is passed alongside the account under userId; no transition animation
			// is set for this screen.
			intent.putExtra("chatExtType", 1);
			this.responseListener.requester.context.startActivity(intent);
		} else if (action == 500) {//添加好友
			 this.responseListener.requester.sendFriendApply(this.account, this.responseListener.requester.context);			
		}
}
}
