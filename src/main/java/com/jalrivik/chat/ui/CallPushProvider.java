package com.jalrivik.chat.ui;

import com.hyphenate.chat.EMCallManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

/**
 * The callee is offline: a text message tells them who called (they see it on their next login).
 */
class CallPushProvider implements EMCallManager.EMCallPushProvider {
    final CallActivity activity;

    CallPushProvider(CallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRemoteOffline(String to) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.setReceipt(to);
        message.addBody(new EMTextMessageBody(activity.callType == 1 ? "[视频通话] 未接来电" : "[语音通话] 未接来电"));
        message.setAttribute("em_apns_ext", true);
        message.setAttribute("is_voice_call", activity.callType == 0);
        message.setAttribute("is_video_call", activity.callType == 1);
        EMClient.getInstance().chatManager().sendMessage(message);
    }
}
