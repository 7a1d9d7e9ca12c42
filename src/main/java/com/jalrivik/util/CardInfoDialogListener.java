/*
 * Handles actions chosen in the CardInfoDialog that CardInfoResponseListener shows. Action 200
 * calls the stored mobile number. Action 300 opens a real-name screen chosen by certType and
 * passes the response listener's realName. Other action codes are ignored.
 */
package com.jalrivik.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalrivik.activity.R;
import com.jalrivik.activity.RealNameActivity;
import com.jalrivik.activity.RealNameOutActivity;
import com.jalrivik.ui.CardInfoDialog;

class CardInfoDialogListener implements CardInfoDialog.OnCardInfoActionListener {
final CardInfoResponseListener responseListener;
final String certType;
final String mobile;

CardInfoDialogListener(CardInfoResponseListener responseListener, String mobile, String certType) {
	this.responseListener = responseListener;
	this.mobile = mobile;
	this.certType = certType;
	}

@Override
public void onActionSelected(String text, int action) {
	Bundle bundle;
	Intent intent;
	if (action == 200)//打电话
		PhoneUtil.callPhone(this.mobile, this.responseListener.context);
	else if (action == 300) {//实名认证
	// Only certType "111" opens RealNameActivity, with realName under the realName key; the early
	// return keeps the RealNameOutActivity branch below from also running.
	if (this.certType.equals("111")) {
		intent = new Intent(this.responseListener.context, RealNameActivity.class);
		bundle = new Bundle();
		bundle.putString("realName", this.responseListener.realName);
		intent.putExtras(bundle);
		this.responseListener.context.startActivity(intent);
		((Activity) this.responseListener.context).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
		return;
	}
		// Any other certType opens RealNameOutActivity, which receives the same realName value
		// under the id key instead.
		intent = new Intent(this.responseListener.context, RealNameOutActivity.class);
		bundle = new Bundle();
		bundle.putString("id", this.responseListener.realName);
		intent.putExtras(bundle);
		this.responseListener.context.startActivity(intent);
		((Activity) this.responseListener.context).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
	}
}
}
