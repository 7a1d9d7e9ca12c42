/*
 * Finishes ChatNoticeListActivity when the back view it is attached to is clicked, closing the
 * notice list.
 */
package com.jalrivik.chat.ui;

import android.view.View;

class ChatNoticeBackListener implements View.OnClickListener {
    final ChatNoticeListActivity activity;

    ChatNoticeBackListener(ChatNoticeListActivity chatActivity) {
        activity = chatActivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
