/*
 * Applies the given SDP unchanged as the peer connection's local description, with
 * localSDPObserver as the callback, and does nothing if the peer connection is null. Unlike
 * LocalSdpSetRunnable, it makes no codec, candidate or SSRC changes and leaves localSdp untouched.
 */
package com.quaveren.sdk;

import com.quaveren.call.SessionDescription;

class SetLocalSdpRunnable implements Runnable {
    final RtcConnection.SDPObserver observer;
    private final SessionDescription sdp;

    SetLocalSdpRunnable(RtcConnection.SDPObserver observer, SessionDescription sdp) {
        this.observer = observer;
        this.sdp = sdp;
    }

    @Override
    public void run() {
        if (this.observer.connection.peerConnection != null) {
            RtcConnection.sLogListener.onLog(RtcConnection.loglevel, new StringBuilder(String.valueOf(this.observer.connection.name)).append("::: ").append("Set local SDP from ").append(this.sdp.type).toString());
            this.observer.connection.peerConnection.setLocalDescription(this.observer.connection.localSDPObserver, this.sdp);
        }
    }
}
