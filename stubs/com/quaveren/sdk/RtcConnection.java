/* Stand-in for the call SDK's peer connection wrapper (com.quaveren.sdk.RtcConnection): no media engine and
 * no ICE traffic. It keeps the connection's state, runs the SDK's own runnables on one worker thread when
 * its observers are told of descriptions, candidates, streams and ICE states, and reports to its Listener. */
package com.quaveren.sdk;

import com.quaveren.call.IceCandidate;
import com.quaveren.call.MediaStream;
import com.quaveren.call.PeerConnection;
import com.quaveren.call.SdpObserver;
import com.quaveren.call.SessionDescription;
import com.quaveren.call.VideoTrack;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RtcConnection {
    public interface LogListener {
        void onLog(int level, String msg);
    }

    /** What the connection tells its user; SDPs and candidates arrive as JSON text to send to the peer. */
    public interface Listener {
        void onLocalSdp(String sdpJson);

        void onLocalCandidate(String candidateJson);

        void onConnectionsetup();

        void onConnected();

        void onDisconnected();

        void onError(String error);
    }

    public static int loglevel = 4;
    public static LogListener sLogListener = new LogListener() {
        @Override
        public void onLog(int level, String msg) {
            ALog.i("RtcConnection", msg);
        }
    };

    /** The peer connection with its remote description, which the SDK's runnables ask for. */
    static class RtcPeerConnection extends PeerConnection {
        private SessionDescription remoteDescription;

        void setRemoteDescription(SdpObserver observer, SessionDescription sdp) {
            if (sdp == null || sdp.description == null) {
                observer.onSetFailure("SessionDescription is NULL.");
                return;
            }
            remoteDescription = sdp;
            observer.onSetSuccess();
        }

        SessionDescription getRemoteDescription() {
            return remoteDescription;
        }
    }

    static class PeerConnectionParameters {
        boolean captureAudio = true;
        boolean captureVideo = true;
    }

    /** Would rewrite the SSRCs of a description; with no media engine they stay as given. */
    static class SsrcChanger {
        String changeSSRC(String sdp) {
            return sdp;
        }

        String processPranswer(String sdp) {
            return sdp;
        }
    }

    /** Hears the peer connection: candidates, ICE states and the remote side's streams. */
    public class PCObserver {
        final RtcConnection connection = RtcConnection.this;

        public void onIceCandidate(IceCandidate candidate) {
            executor.execute(new CandidateRunnable(this, candidate));
        }

        public void onIceConnectionChange(PeerConnection.IceConnectionState state) {
            executor.execute(new IceStateRunnable(this, state));
        }

        public void onAddStream(MediaStream stream) {
            executor.execute(new AddStreamRunnable(this, stream));
        }

        public void onRemoveStream(MediaStream stream) {
            executor.execute(new RemoveStreamRunnable(this, stream));
        }
    }

    /** Creating and setting the local description, rewritten before it is set. */
    public class LocalSDPObserver implements SdpObserver {
        final RtcConnection connection = RtcConnection.this;

        @Override
        public void onCreateSuccess(SessionDescription sdp) {
            executor.execute(new LocalSdpSetRunnable(this, sdp));
        }

        @Override
        public void onSetSuccess() {
            executor.execute(new LocalSdpReadyRunnable(this));
        }

        @Override
        public void onCreateFailure(String error) {
            reportError("createSDP error: " + error);
        }

        @Override
        public void onSetFailure(String error) {
            reportError("setSDP error: " + error);
        }
    }

    /** Creating a description that is set as given, and the result of setting either description. */
    public class SDPObserver implements SdpObserver {
        final RtcConnection connection = RtcConnection.this;

        @Override
        public void onCreateSuccess(SessionDescription sdp) {
            executor.execute(new SetLocalSdpRunnable(this, sdp));
        }

        @Override
        public void onSetSuccess() {
            executor.execute(new SdpSetResultRunnable(this));
        }

        @Override
        public void onCreateFailure(String error) {
            reportError("createSDP error: " + error);
        }

        @Override
        public void onSetFailure(String error) {
            reportError("setSDP error: " + error);
        }
    }

    /** Setting the remote description. */
    public class RemoteSDPObserver implements SdpObserver {
        final RtcConnection connection = RtcConnection.this;

        @Override
        public void onCreateSuccess(SessionDescription sdp) {
        }

        @Override
        public void onSetSuccess() {
            executor.execute(new RemoteSdpDoneRunnable(this));
        }

        @Override
        public void onCreateFailure(String error) {
            reportError("createSDP error: " + error);
        }

        @Override
        public void onSetFailure(String error) {
            reportError("setRemoteSDP error: " + error);
        }
    }

    /** The JSON the SDK sends to the peer for a description or a candidate. */
    public static class RtcContent {
        public static String SDP2Json(SessionDescription sdp, int seq, String connectionId) {
            JSONObject json = new JSONObject();
            try {
                json.put("type", sdp.type.canonicalForm());
                json.put("sdp", sdp.description);
                json.put("seq", seq);
                json.put("connectionId", connectionId);
            } catch (JSONException e) {
                ALog.e("RtcConnection", "SDP2Json", e);
            }
            return json.toString();
        }

        public static String candidate2Json(IceCandidate candidate, int seq, String connectionId) {
            JSONObject json = new JSONObject();
            try {
                json.put("type", "candidate");
                json.put("mlineindex", candidate.sdpMLineIndex);
                json.put("mid", candidate.sdpMid);
                json.put("candidate", candidate.sdp);
                json.put("seq", seq);
                json.put("connectionId", connectionId);
            } catch (JSONException e) {
                ALog.e("RtcConnection", "candidate2Json", e);
            }
            return json.toString();
        }
    }

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final List<IceCandidate> queuedCandidates = new ArrayList<>();
    private int localSeq;

    final String name;
    final Listener listener;
    final boolean isInitiator;
    RtcPeerConnection peerConnection = new RtcPeerConnection();
    final LocalSDPObserver localSDPObserver = new LocalSDPObserver();
    final SsrcChanger ssrcChanger = new SsrcChanger();
    PeerConnectionParameters peerConnectionParameters = new PeerConnectionParameters();
    PeerConnection.IceConnectionState iceConnectionState = PeerConnection.IceConnectionState.NEW;
    SessionDescription localSdp;
    MediaStream remoteStream;
    VideoTrack remoteVideoTrack;
    String audioCodec = "opus";
    String videoCodec = "VP8";
    /** "host", "srflx" or "relay" keeps only candidates of that kind; null keeps all. */
    String connectType;
    volatile boolean isconnected;
    volatile boolean ishangup;
    boolean isPranswerState;
    boolean disablePranswer;

    public RtcConnection(String name, Listener listener, boolean isInitiator) {
        this.name = name;
        this.listener = listener;
        this.isInitiator = isInitiator;
    }

    public void setAudioEnabled(boolean enable) {
        executor.execute(new SetAudioEnabledRunnable(this, enable));
    }

    public void setVideoEnabled(boolean enable) {
        executor.execute(new SetVideoEnabledRunnable(this, enable));
    }

    /** Stops telling the listener; the connection closes and later events are dropped. */
    public void hangup() {
        ishangup = true;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                peerConnection = null;
                remoteStream = null;
                remoteVideoTrack = null;
            }
        });
        executor.shutdown();
    }

    int getLocalSeq() {
        return localSeq++;
    }

    void reportError(String error) {
        sLogListener.onLog(loglevel, name + "::: " + "error: " + error);
        if (!ishangup) {
            listener.onError(error);
        }
    }

    /** A remote video track would get its renderer here; there is no renderer, so it only says so. */
    void checkAddRenddererInternal() {
        if (remoteVideoTrack != null) {
            sLogListener.onLog(loglevel, name + "::: " + "remote video track " + remoteVideoTrack.id() + " has no renderer");
        }
    }

    void updateVideoViewInternal() {
        checkAddRenddererInternal();
    }

    /** Local tracks follow the capture flags; with no capture there are no local tracks to switch. */
    void checkMediaTracksInternal() {
        sLogListener.onLog(loglevel, name + "::: " + "capture audio " + peerConnectionParameters.captureAudio
                + " video " + peerConnectionParameters.captureVideo);
    }

    /** Remote candidates that arrived before the remote description are added now. */
    void drainCandidatesInteranl() {
        synchronized (queuedCandidates) {
            for (IceCandidate candidate : queuedCandidates) {
                sLogListener.onLog(loglevel, name + "::: " + "add remote candidate " + candidate);
            }
            queuedCandidates.clear();
        }
    }

    /** A candidate from the peer: kept until the remote description is set. */
    public void addRemoteCandidate(IceCandidate candidate) {
        synchronized (queuedCandidates) {
            queuedCandidates.add(candidate);
        }
    }

    void printRemoteStream(String prefix) {
        sLogListener.onLog(loglevel, name + "::: " + prefix + (remoteStream == null ? "no remote stream" : remoteStream.toString()));
    }

    /** Keeps only the candidate lines of connectType, when one is set. */
    String preferCandidates(String sdp) {
        if (connectType == null) {
            return sdp;
        }
        StringBuilder out = new StringBuilder();
        for (String line : sdp.split("\r\n")) {
            if (line.startsWith("a=candidate:") && !line.contains(" typ " + connectType)) {
                continue;
            }
            out.append(line).append("\r\n");
        }
        return out.toString();
    }

    /** Moves the payload type of codec to the front of the m=audio (or m=video) line. */
    static String preferCodec(String sdp, String codec, boolean isAudio) {
        String[] lines = sdp.split("\r\n");
        int mLine = -1;
        String payload = null;
        String mPrefix = isAudio ? "m=audio " : "m=video ";
        java.util.regex.Pattern rtpmap = java.util.regex.Pattern.compile("^a=rtpmap:(\\d+) " + codec + "(/\\d+)+[\r]?$");
        for (int i = 0; i < lines.length && (mLine == -1 || payload == null); i++) {
            if (lines[i].startsWith(mPrefix)) {
                mLine = i;
                continue;
            }
            java.util.regex.Matcher m = rtpmap.matcher(lines[i]);
            if (m.matches()) {
                payload = m.group(1);
            }
        }
        if (mLine == -1 || payload == null) {
            return sdp;
        }
        String[] parts = lines[mLine].split(" ");
        StringBuilder m = new StringBuilder();
        // m=<media> <port> <proto> <payloads...>
        m.append(parts[0]).append(' ').append(parts[1]).append(' ').append(parts[2]).append(' ').append(payload);
        for (int i = 3; i < parts.length; i++) {
            if (!parts[i].equals(payload)) {
                m.append(' ').append(parts[i]);
            }
        }
        lines[mLine] = m.toString();
        StringBuilder out = new StringBuilder();
        for (String line : lines) {
            out.append(line).append("\r\n");
        }
        return out.toString();
    }
}
