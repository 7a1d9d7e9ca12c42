/* Stand-in for the Hyphenate chat SDK 3.x (com.hyphenate.chat.EMCallStateChangeListener): call state events. */
package com.hyphenate.chat;

public interface EMCallStateChangeListener {

    enum CallState {
        IDLE, CONNECTING, CONNECTED, ACCEPTED, HOLD, DISCONNECTED, NETWORK_DISCONNECTED, NETWORK_NORMAL,
        NETWORK_UNSTABLE, VIDEO_PAUSE, VIDEO_RESUME, VOICE_PAUSE, VOICE_RESUME
    }

    enum CallError {
        ERROR_NONE, ERROR_TRANSPORT, ERROR_UNAVAILABLE, REJECTED, ERROR_NORESPONSE, ERROR_BUSY, ERROR_VIDEO_ERROR,
        ERROR_NO_DATA, ERROR_LOCAL_SDK_VERSION_OUTDATED, ERROR_REMOTE_SDK_VERSION_OUTDATED
    }

    void onCallStateChanged(CallState callState, CallError error);
}
