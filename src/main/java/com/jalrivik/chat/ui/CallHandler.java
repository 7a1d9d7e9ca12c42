package com.jalrivik.chat.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.hyphenate.chat.EMClient;
import com.hyphenate.util.EMLog;

/**
 * Runs the call commands on the call's own thread: 0 dial, 2 answer, 3 refuse, 4 hang up,
 * 5 the call ended (the thread stops), 6 switch the camera.
 */
class CallHandler extends Handler {
    final CallActivity activity;

    CallHandler(CallActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        EMLog.d("CallActivity", "handleMessage " + msg.what);
        try {
            switch (msg.what) {
                case 0:
                    if (activity.callType == 1) {
                        EMClient.getInstance().callManager().makeVideoCall(activity.remoteUsername);
                    } else {
                        EMClient.getInstance().callManager().makeVoiceCall(activity.remoteUsername);
                    }
                    break;
                case 2:
                    EMClient.getInstance().callManager().answerCall();
                    break;
                case 3:
                    EMClient.getInstance().callManager().rejectCall();
                    break;
                case 4:
                    EMClient.getInstance().callManager().endCall();
                    break;
                case 5:
                    try {
                        EMClient.getInstance().callManager().endCall();
                    } catch (Exception ignored) {
                        // no call left
                    }
                    removeCallbacks(activity.timeoutTask);
                    getLooper().quit();
                    break;
                case 6:
                    EMClient.getInstance().callManager().switchCamera();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            EMLog.e("CallActivity", "call command " + msg.what + " failed: " + e);
        }
    }
}
