/*
 * Starts the ring sound and stores its stream id, which CallAcceptedRunnable later uses to stop
 * that stream.
 */
package com.jalrivik.chat.ui;

class VideoCallLoadRunnable implements Runnable {
    final VideoCallActivity activity;

    VideoCallLoadRunnable(VideoCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.playingStreamId = this.activity.playRingSound();
    }
}
