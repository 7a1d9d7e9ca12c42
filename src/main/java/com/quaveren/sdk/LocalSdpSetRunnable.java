/*
 * Rewrites a locally created SDP before applying it. The audio and then video codec preferences
 * are applied, the text goes through preferCandidates, and ssrcChanger changes the SSRCs; in
 * pranswer state the result becomes a PRANSWER. The final description is stored as localSdp and
 * passed to setLocalDescription with the connection's localSDPObserver.
 */
package com.quaveren.sdk;

import com.quaveren.call.SessionDescription;

class LocalSdpSetRunnable implements Runnable {
    final RtcConnection.LocalSDPObserver observer;
    private final SessionDescription origSdp;

    LocalSdpSetRunnable(RtcConnection.LocalSDPObserver observer, SessionDescription sdp) {
        this.observer = observer;
        this.origSdp = sdp;
    }

    @Override
    public void run() {
        if (this.observer.connection.peerConnection == null) {
            RtcConnection.sLogListener.onLog(RtcConnection.loglevel, new StringBuilder(String.valueOf(this.observer.connection.name)).append("::: ").append("skip set local because of null conn").toString());
            return;
        }
        // The boolean selects the audio pass (true) or the video pass (false); _remote_sdp holds
        // this local description after the audio pass.
        String _remote_sdp = RtcConnection.preferCodec(this.origSdp.description, this.observer.connection.audioCodec, true);
        SessionDescription sdp = new SessionDescription(this.origSdp.type, this.observer.connection.preferCandidates(RtcConnection.preferCodec(_remote_sdp, this.observer.connection.videoCodec, false)));
        sdp = new SessionDescription(sdp.type, this.observer.connection.ssrcChanger.changeSSRC(sdp.description));
        if (this.observer.connection.isPranswerState && !this.observer.connection.disablePranswer) {
            // recvonly lines become inactive before processPranswer, and the type is forced to
            // PRANSWER whatever origSdp.type was; disablePranswer turns this step off.
            sdp = new SessionDescription(SessionDescription.Type.PRANSWER, this.observer.connection.ssrcChanger.processPranswer(sdp.description.replaceAll("a=recvonly", "a=inactive")));
        }
        RtcConnection.sLogListener.onLog(RtcConnection.loglevel, new StringBuilder(String.valueOf(this.observer.connection.name)).append("::: ").append("Set local SDP ").append(sdp.type).toString());
        this.observer.connection.localSdp = sdp;
        this.observer.connection.peerConnection.setLocalDescription(this.observer.connection.localSDPObserver, sdp);
    }
}
