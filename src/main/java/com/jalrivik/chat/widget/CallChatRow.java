package com.jalrivik.chat.widget;

import android.content.Context;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowText;

/**
 * A voice or video call record in the chat list ("is_voice_call" / "is_video_call" text messages).
 */
public class CallChatRow extends EaseChatRowText {

    public CallChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onSetUpView() {
        super.onSetUpView();
        setContentDescription(message.getBooleanAttribute("is_video_call", false) ? "video_call" : "voice_call");
    }
}
