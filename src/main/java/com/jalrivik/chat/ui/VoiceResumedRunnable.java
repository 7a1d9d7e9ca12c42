/*
 * UI-thread task posted on the VOICE_RESUME call state; its run method does nothing.
 */
package com.jalrivik.chat.ui;

class VoiceResumedRunnable implements Runnable {
    final VideoCallStateListener callListener;

    VoiceResumedRunnable(VideoCallStateListener callListener) {
        this.callListener = callListener;
    }

    @Override
    public void run() {
    }
}
