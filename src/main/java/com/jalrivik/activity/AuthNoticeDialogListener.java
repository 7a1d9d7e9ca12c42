/*
 * When the notice dialog reports status 200, it sets the ApplyAuthActivity's logText to the viewed
 * label and noticeViewed to true. It reaches the activity through the AuthNoticeListener that
 * created it.
 */
package com.jalrivik.activity;

import com.jalrivik.ui.NoticeDialog;

class AuthNoticeDialogListener implements NoticeDialog.NoticeListener {
    final AuthNoticeListener parent;

    AuthNoticeDialogListener(AuthNoticeListener a) {
        this.parent = a;
    }

    @Override
    public void onNoticeResult(String result, int statusCode) {
        if (statusCode == 200) {
            this.parent.activity.logText.setText("已查看");
            this.parent.activity.noticeViewed = true;
        }
    }
}
