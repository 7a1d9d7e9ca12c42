/*
 * Sends the connection's local SDP to the listener as JSON unless ishangup is set, then drains
 * queued candidates and logs the remote stream; it does nothing once peerConnection is null.
 */
package com.quaveren.sdk;

class LocalSdpReadyRunnable implements Runnable {
    final RtcConnection.LocalSDPObserver observer;

    LocalSdpReadyRunnable(RtcConnection.LocalSDPObserver observer) {
        this.observer = observer;
    }

    @Override
    public void run() {
        if (this.observer.connection.peerConnection != null) {
            RtcConnection.sLogListener.onLog(RtcConnection.loglevel, new StringBuilder(String.valueOf(this.observer.connection.name)).append("::: ").append("[rapi]++ onLocalSdp").toString());
            if (!this.observer.connection.ishangup) {
                this.observer.connection.listener.onLocalSdp(RtcConnection.RtcContent.SDP2Json(this.observer.connection.localSdp, this.observer.connection.getLocalSeq(), "connectionId"));
            }
            // Draining still runs after a hangup, because only the listener call is guarded.
            this.observer.connection.drainCandidatesInteranl();
            this.observer.connection.printRemoteStream("after local sdp: ");
        }
    }
}
