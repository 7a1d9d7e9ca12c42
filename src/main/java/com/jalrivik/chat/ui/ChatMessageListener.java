package com.jalrivik.chat.ui;

import android.app.Activity;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMMessage;
import com.jalrivik.chat.ChatManager;

import java.util.List;

/**
 * While a chat screen (not a conversation) is in front, new messages still reach the notifier.
 */
class ChatMessageListener implements EMMessageListener {
    final Activity activity;

    ChatMessageListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        for (EMMessage message : messages) {
            if (ChatManager.getInstance().getNotifier() != null) {
                ChatManager.getInstance().getNotifier().vibrateAndPlayTone(message);
            }
        }
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
    }

    @Override
    public void onMessageReadAckReceived(List<EMMessage> messages) {
    }

    @Override
    public void onMessageDeliveryAckReceived(List<EMMessage> messages) {
    }

    @Override
    public void onMessageChanged(EMMessage message, Object change) {
    }
}
