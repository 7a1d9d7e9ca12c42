/*
 * Stores the requested audio capture flag in peerConnectionParameters before calling
 * checkMediaTracksInternal, so the track check runs with the new value.
 */
package com.quaveren.sdk;

class SetAudioEnabledRunnable implements Runnable {
    final RtcConnection connection;
    private final boolean enabled;

    SetAudioEnabledRunnable(RtcConnection connection, boolean enable) {
        this.connection = connection;
        this.enabled = enable;
    }

    @Override
    public void run() {
        this.connection.peerConnectionParameters.captureAudio = this.enabled;
        this.connection.checkMediaTracksInternal();
    }
}
