/*
 * Drains queued ICE candidates and logs the remote stream under the label "after remote sdp: ",
 * doing nothing once the peer connection is null.
 */
package com.quaveren.sdk;

class RemoteSdpDoneRunnable implements Runnable {
    final RtcConnection.RemoteSDPObserver observer;

    RemoteSdpDoneRunnable(RtcConnection.RemoteSDPObserver observer) {
        this.observer = observer;
    }

    @Override
    public void run() {
        if (this.observer.connection.peerConnection != null) {
            this.observer.connection.drainCandidatesInteranl();
            this.observer.connection.printRemoteStream("after remote sdp: ");
        }
    }
}
