/*
 * Reacts to a successful SDP set on the peer connection, choosing by role and by which
 * descriptions already exist. For the initiator, a missing remote description means its local SDP
 * is sent to the listener; otherwise candidates are drained. For the other side, a present local
 * description is reported and candidates are drained, and anything else is only logged.
 */
package com.quaveren.sdk;

class SdpSetResultRunnable implements Runnable {
    final RtcConnection.SDPObserver observer;

    SdpSetResultRunnable(RtcConnection.SDPObserver observer) {
        this.observer = observer;
    }

    @Override
    public void run() {
        if (this.observer.connection.peerConnection != null) {
            // The initiator branch drains candidates only once a remote description exists.
            if (this.observer.connection.isInitiator) {
                if (this.observer.connection.peerConnection.getRemoteDescription() == null) {
                    RtcConnection.sLogListener.onLog(RtcConnection.loglevel, new StringBuilder(String.valueOf(this.observer.connection.name)).append("::: ").append("[rapi]++ onLocalSdp").toString());
                    if (!this.observer.connection.ishangup) {
                        this.observer.connection.listener.onLocalSdp(RtcConnection.RtcContent.SDP2Json(this.observer.connection.localSdp, this.observer.connection.getLocalSeq(), "connectionId"));
                        return;
                    }
                    return;
                }
                RtcConnection.sLogListener.onLog(RtcConnection.loglevel, new StringBuilder(String.valueOf(this.observer.connection.name)).append("::: ").append("Remote SDP set succesfully").toString());
                this.observer.connection.drainCandidatesInteranl();
            } else if (this.observer.connection.peerConnection.getLocalDescription() != null) {
                RtcConnection.sLogListener.onLog(RtcConnection.loglevel, new StringBuilder(String.valueOf(this.observer.connection.name)).append("::: ").append("Local SDP set succesfully").toString());
                RtcConnection.sLogListener.onLog(RtcConnection.loglevel, new StringBuilder(String.valueOf(this.observer.connection.name)).append("::: ").append("[rapi]++ onLocalSdp").toString());
                if (!this.observer.connection.ishangup) {
                    this.observer.connection.listener.onLocalSdp(RtcConnection.RtcContent.SDP2Json(this.observer.connection.localSdp, this.observer.connection.getLocalSeq(), "connectionId"));
                }
                this.observer.connection.drainCandidatesInteranl();
            } else {
                RtcConnection.sLogListener.onLog(RtcConnection.loglevel, new StringBuilder(String.valueOf(this.observer.connection.name)).append("::: ").append("Remote SDP set succesfully").toString());
            }
        }
    }
}
