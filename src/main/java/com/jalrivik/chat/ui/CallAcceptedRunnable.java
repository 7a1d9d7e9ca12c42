/*
 * Runs on the UI thread once a video call is accepted and switches the call screen into its
 * in-call state. It stops the ring sound, routes audio to the speaker, and shows the chronometer
 * and the video and lock controls. It chooses which video surfaces to show from the call
 * direction, then starts the timer and the call monitor.
 */
package com.jalrivik.chat.ui;

import android.os.SystemClock;
import android.view.View;

import com.jalrivik.activity.R;
import com.quaveren.sdk.VideoView;

class CallAcceptedRunnable implements Runnable {
    final VideoCallStateListener callListener;

    CallAcceptedRunnable(VideoCallStateListener callListener) {
        this.callListener = callListener;
    }

    @Override
    public void run() {
        // Any exception from stopping the ring stream is swallowed so that the rest of the call
        // setup below still runs.
        try {
            if (this.callListener.activity.soundPool != null) {
                this.callListener.activity.soundPool.stop(this.callListener.activity.playingStreamId);
            }
        } catch (Exception ignored) {
        }

        this.callListener.activity.routeAudioToSpeaker();
        this.callListener.activity.handsfreeIcon.setImageResource(R.drawable.em_icon_speaker_on);
        this.callListener.activity.isHandsfree = true;
        this.callListener.activity.inVideoCall = true;
        this.callListener.activity.callChronometer.setVisibility(View.VISIBLE);
        // The base is set to the current elapsed time, so once start() runs the display counts
        // from acceptance, showing 00:00 at this moment.
        this.callListener.activity.callChronometer.setBase(SystemClock.elapsedRealtime());
        this.callListener.activity.openVideoLayout.setVisibility(View.VISIBLE);
        this.callListener.activity.openLockLayout.setVisibility(View.VISIBLE);
        // An incoming call hides both the local preview and the video background, while an
        // outgoing call shows the local preview.
        if (this.callListener.activity.isIncoming) {
            this.callListener.activity.localSurfaceView.setVisibility(View.GONE);
            this.callListener.activity.videoBgLayout.setVisibility(View.GONE);
        } else {
            this.callListener.activity.localSurfaceView.setVisibility(View.VISIBLE);
        }

        // When isLockPending is set, openLock() runs now that the call has been accepted.
        if (this.callListener.activity.isLockPending) {
            this.callListener.activity.openLock();
        }

        this.callListener.activity.updateVideoTransfer();
        this.callListener.activity.comingCallLayout.setVisibility(View.GONE);
        this.callListener.activity.oppositeSurfaceView.setScaleMode(VideoView.EMCallViewScaleMode.EMCallViewScaleModeAspectFill);
        this.callListener.activity.callChronometer.start();
        this.callListener.activity.callStateText.setText(R.string.In_the_call);
        // CallErrorStatusRunnable later reads NORMAL to tell a plain hang-up of a live outgoing
        // call from a cancelled one.
        this.callListener.activity.callState = CallActivity.CallState.NORMAL;
        this.callListener.activity.startCallMonitor();
    }
}
