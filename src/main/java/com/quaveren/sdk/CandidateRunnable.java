/*
 * Forwards a locally gathered ICE candidate to the connection's listener as JSON, tagged with the
 * value from getLocalSeq and the string "connectionId".
 */
package com.quaveren.sdk;

import com.quaveren.call.IceCandidate;

class CandidateRunnable implements Runnable {
    final RtcConnection.PCObserver observer;
    private final IceCandidate candidate;

    CandidateRunnable(RtcConnection.PCObserver observer, IceCandidate candidate) {
        this.observer = observer;
        this.candidate = candidate;
    }

    @Override
    public void run() {
        this.observer.connection.listener.onLocalCandidate(RtcConnection.RtcContent.candidate2Json(this.candidate, this.observer.connection.getLocalSeq(), "connectionId"));
    }
}
