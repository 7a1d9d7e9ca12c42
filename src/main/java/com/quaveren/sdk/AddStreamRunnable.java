/*
 * Takes a remote stream added to the peer connection and, while the connection is open, records it
 * as the connection's remote stream and wires up its single video track if it has one; a stream
 * with extra tracks is reported instead.
 */
package com.quaveren.sdk;

import com.quaveren.call.MediaStream;

class AddStreamRunnable implements Runnable {
    final RtcConnection.PCObserver observer;
    private final MediaStream stream;

    AddStreamRunnable(RtcConnection.PCObserver observer, MediaStream stream) {
        this.observer = observer;
        this.stream = stream;
    }

    @Override
    public void run() {
        if (this.observer.connection.peerConnection != null) {
            // Only streams with zero or one track of each kind are accepted; for example, a stream
            // with two audio tracks falls through to reportError and leaves remoteStream
            // unchanged.
            if (this.stream.audioTracks.size() <= 1 && this.stream.videoTracks.size() <= 1) {
                if (this.stream.videoTracks.size() == 1) {
                    this.observer.connection.remoteVideoTrack = this.stream.videoTracks.get(0);
                    this.observer.connection.remoteVideoTrack.setEnabled(true);
                    this.observer.connection.checkAddRenddererInternal();
                    if (this.observer.connection.remoteVideoTrack != null) {
                        RtcConnection.sLogListener.onLog(RtcConnection.loglevel, new StringBuilder(String.valueOf(this.observer.connection.name)).append("::: ").append("onAddStream: remoteVideoTrack state ").append(this.observer.connection.remoteVideoTrack.state()).toString());
                    }
                }
                this.observer.connection.remoteStream = this.stream;
                return;
            }
            this.observer.connection.reportError("Weird-looking stream: " + this.stream);
        }
    }
}
