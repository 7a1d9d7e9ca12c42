package com.jalrivik.chat.ui;

import android.content.Intent;
import android.os.Bundle;

import com.hyphenate.easeui.widget.EaseAlertDialog;

/**
 * Confirmed: opens the chat with the chosen user, which sends the forwarded message.
 */
class ForwardConfirmListener implements EaseAlertDialog.AlertDialogUser {
    final ForwardMessageActivity activity;

    ForwardConfirmListener(ForwardMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean confirmed, Bundle bundle) {
        if (!confirmed || activity.selectedUser == null) {
            return;
        }
        if (ChatActivity.instance != null) {
            ChatActivity.instance.finish();
        }
        Intent intent = new Intent(activity, ChatActivity.class);
        intent.putExtra("userId", activity.selectedUser.getUsername());
        intent.putExtra("forward_msg_id", activity.forwardMsgId);
        activity.startActivity(intent);
        activity.finish();
    }
}
