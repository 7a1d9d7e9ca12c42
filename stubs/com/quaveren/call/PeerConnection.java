// Stand-in for com.quaveren.call, a repackaged WebRTC API: a peer connection without a media engine.
// It keeps the descriptions it is given and reports them set; no media or ICE traffic happens.
package com.quaveren.call;

public class PeerConnection {
    public enum IceConnectionState {
        NEW,
        CHECKING,
        CONNECTED,
        COMPLETED,
        FAILED,
        DISCONNECTED,
        CLOSED
    }

    private SessionDescription localDescription;

    public void setLocalDescription(SdpObserver observer, SessionDescription sdp) {
        if (sdp == null || sdp.description == null) {
            observer.onSetFailure("SessionDescription is NULL.");
            return;
        }
        localDescription = sdp;
        observer.onSetSuccess();
    }

    public SessionDescription getLocalDescription() {
        return localDescription;
    }
}
