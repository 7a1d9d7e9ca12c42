/*
 * Handles removal of a remote stream by clearing remoteVideoTrack, disposing the stream's first
 * video track, and clearing remoteStream when the removed stream is the one held; a different
 * stream only logs a warning.
 */
package com.quaveren.sdk;

import com.quaveren.call.MediaStream;

class RemoveStreamRunnable implements Runnable {
    final RtcConnection.PCObserver observer;
    private final MediaStream stream;

    RemoveStreamRunnable(RtcConnection.PCObserver observer, MediaStream stream) {
        this.observer = observer;
        this.stream = stream;
    }

    @Override
    public void run() {
        if (this.observer.connection.peerConnection != null) {
            // remoteVideoTrack is cleared even when the removed stream is not the current remote
            // stream.
            this.observer.connection.remoteVideoTrack = null;
            // audio-only streams carry no video track to dispose
            if (!this.stream.videoTracks.isEmpty()) {
                this.stream.videoTracks.get(0).dispose();
            }
            // This is a reference comparison, so only the same object that the add path stored
            // matches.
            if (this.stream == this.observer.connection.remoteStream) {
                RtcConnection.sLogListener.onLog(RtcConnection.loglevel, new StringBuilder(String.valueOf(this.observer.connection.name)).append("::: ").append("remove remote stream").toString());
                this.observer.connection.remoteStream = null;
                return;
            }
            RtcConnection.sLogListener.onLog(RtcConnection.loglevel, new StringBuilder(String.valueOf(this.observer.connection.name)).append("::: ").append("warning: remove known stream").toString());
        }
    }
}
