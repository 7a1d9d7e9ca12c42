/*
 * Receives call state changes from the call SDK and posts a matching task with runOnUiThread, so
 * every view update runs on the UI thread whatever thread the callback arrives on. ACCEPTED and
 * DISCONNECTED first remove the pending timeoutTask from the activity's handler, so the timeout
 * cannot fire after the call is answered or over.
 */
package com.jalrivik.chat.ui;

import com.hyphenate.chat.EMCallStateChangeListener;

class VideoCallStateListener implements EMCallStateChangeListener {

    final VideoCallActivity activity;

    VideoCallStateListener(VideoCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCallStateChanged(CallState state, CallError error) {
        switch (state) {
            case CONNECTING:
                this.activity.runOnUiThread(new ShowCallingStatusRunnable(this));
                break;
            case CONNECTED:
                this.activity.runOnUiThread(new ShowConnectedStatusRunnable(this));
                break;
            case ACCEPTED:
                // The timeout is removed before the accepted task is posted, so it cannot end the
                // call while that task waits in the queue.
                this.activity.handler.removeCallbacks(this.activity.timeoutTask);
                this.activity.runOnUiThread(new CallAcceptedRunnable(this));
                break;
            case NETWORK_DISCONNECTED:
                this.activity.runOnUiThread(new NetworkDisconnectedRunnable(this));
                break;
            case NETWORK_UNSTABLE:
                this.activity.runOnUiThread(new ShowCallErrorTask(this, error));
                break;
            case NETWORK_NORMAL:
                this.activity.runOnUiThread(new HideCallStatusTask(this));
                break;
            case VIDEO_PAUSE:
                this.activity.runOnUiThread(new EmptyCallTaskOne(this));
                break;
            case VIDEO_RESUME:
                this.activity.runOnUiThread(new EmptyCallTaskTwo(this));
                break;
            case VOICE_PAUSE:
                this.activity.runOnUiThread(new EmptyCallTaskThree(this));
                break;
            case VOICE_RESUME:
                this.activity.runOnUiThread(new VoiceResumedRunnable(this));
                break;
            // Only DISCONNECTED and NETWORK_UNSTABLE pass the error on; any state not listed here
            // matches no case and is ignored.
            case DISCONNECTED:
                this.activity.handler.removeCallbacks(this.activity.timeoutTask);
                this.activity.runOnUiThread(new CallErrorStatusRunnable(this, error));
        }

    }
}
