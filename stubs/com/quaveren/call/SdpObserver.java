// Stand-in for com.quaveren.call, a repackaged WebRTC API: hears how creating or setting an SDP went.
package com.quaveren.call;

public interface SdpObserver {
    void onCreateSuccess(SessionDescription sdp);

    void onSetSuccess();

    void onCreateFailure(String error);

    void onSetFailure(String error);
}
