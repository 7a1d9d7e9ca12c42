/*
 * Handles the choice made in the profile dialog that CardInfoListener opens. Code 200 dials the
 * shown mobile number. Code 300 opens RealNameActivity for the listener's user with a slide
 * transition. Any other code does nothing.
 */
package com.jalrivik.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalrivik.activity.R;
import com.jalrivik.activity.RealNameActivity;
import com.jalrivik.ui.PeopleInfoDialog;

class AuthResultListener implements PeopleInfoDialog.PeopleInfoCallback {
    final CardInfoListener listener;
    final String mobile;

    AuthResultListener(CardInfoListener listener, String mobile){
        this.listener = listener;
        this.mobile   = mobile;
    }

    @Override
    public void onSelected(String status, int auth) {
        if (auth == 200){
            FriendHelper.dialPhone(mobile, listener.context);

        }else if (auth == 300){
            Intent intent = new Intent(listener.context,RealNameActivity.class);
            Bundle extras = new Bundle();
            // The user id travels in the extra keyed "realName", not "userId", so any reader of
            // this intent must use that key.
            extras.putString("realName", listener.userId);
            intent.putExtras(extras);
            // listener.context must be an Activity, because the transition call right after this
            // casts it.
            listener.context.startActivity(intent);
            ((Activity) listener.context).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
        }
    }
}
