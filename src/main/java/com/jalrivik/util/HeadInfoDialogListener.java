/*
 * Handles actions from a PeopleInfoDialog on behalf of an AuthStatusListener, from which it reads
 * the context, ids, flag, UserInfo and owner. Depending on the action code, it calls the stored
 * mobile or opens RealNameActivity with the userId. It can also call
 * UserInfoRequester.toggleLockFollow with the ids, isFollow and flag, open a chat through the
 * owner, or open FollowRecordActivity. Other codes do nothing.
 */
package com.jalrivik.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalrivik.activity.FollowRecordActivity;
import com.jalrivik.activity.R;
import com.jalrivik.activity.RealNameActivity;
import com.jalrivik.ui.PeopleInfoDialog;

class HeadInfoDialogListener implements PeopleInfoDialog.PeopleInfoCallback {
final AuthStatusListener statusListener;
final String mobile;
final String isFollow;

HeadInfoDialogListener(AuthStatusListener statusListener, String mobile, String isFollow) {
this.statusListener = statusListener;
this.mobile = mobile;
this.isFollow = isFollow;
}

@Override
public void onSelected(String text, int action) {
if (action == 200)//打电话
PhoneUtil.callPhone(this.mobile, this.statusListener.context);
else if (action == 300) {//实名认证
Intent intent = new Intent(this.statusListener.context, RealNameActivity.class);
Bundle bundle = new Bundle();
bundle.putString("realName", this.statusListener.userId);
intent.putExtras(bundle);
this.statusListener.context.startActivity(intent);
((Activity) this.statusListener.context).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
} else if (action == 100) { //关注
// isFollow, given to this listener's constructor, picks the follow state to send.
UserInfoRequester.toggleLockFollow(this.statusListener.userId, this.statusListener.grantId, this.statusListener.lockGrantId, this.isFollow, this.statusListener.context, this.statusListener.flag);
} else if (action == 400) {
// The chat uses the status listener's UserInfo together with its lockGrantId.
this.statusListener.owner.openChat(this.statusListener.userInfo, this.statusListener.lockGrantId);
}else if (action == 600) {//查看关注记录
// This branch takes its context from the owner rather than from the status listener's own context
// field.
Intent intent = new Intent(this.statusListener.owner.context, FollowRecordActivity.class);
Bundle bundle = new Bundle();
bundle.putSerializable("userInfo", this.statusListener.userInfo);
// FollowRecordActivity receives the UserInfo as a Serializable and the grantId under the
// lockgrantId key.
bundle.putString("lockgrantId", this.statusListener.grantId);
intent.putExtras(bundle);
this.statusListener.owner.context.startActivity(intent);
((Activity) this.statusListener.owner.context).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
}
}
}
