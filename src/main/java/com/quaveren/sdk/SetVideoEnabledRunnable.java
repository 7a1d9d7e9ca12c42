/*
 * Stores the requested video capture flag in peerConnectionParameters and re-checks media tracks
 * with checkMediaTracksInternal; when the parameters are null, the request is dropped without any
 * effect.
 */
package com.quaveren.sdk;

class SetVideoEnabledRunnable implements Runnable {
    final RtcConnection connection;
    private final boolean enabled;

    SetVideoEnabledRunnable(RtcConnection connection, boolean enable) {
        this.connection = connection;
        this.enabled = enable;
    }

    @Override
    public void run() {
        if (this.connection.peerConnectionParameters != null) {
            this.connection.peerConnectionParameters.captureVideo = this.enabled;
            this.connection.checkMediaTracksInternal();
        }
    }
}
