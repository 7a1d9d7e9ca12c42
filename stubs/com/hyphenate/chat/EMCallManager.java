/* Stand-in for the Hyphenate chat SDK 3.x call API (com.hyphenate.chat.EMCallManager), which the served
 * hyphenate-chat lacks. No media flows: the call's signalling (invite, ring, answer, reject, end, pause/resume)
 * goes through the backend stand-in (/chatsdk/call, events in /chatsdk/poll), and the surface views show by
 * colour whether video would be flowing. An incoming call is broadcast with getIncomingCallBroadcastAction()
 * (extras "from", "type" = "video"/"voice", "to"). */
package com.hyphenate.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.hyphenate.EMError;
import com.hyphenate.exceptions.EMNoActiveCallException;
import com.hyphenate.exceptions.EMServiceNotReadyException;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.media.EMCallSurfaceView;
import com.hyphenate.media.EMLocalSurfaceView;
import com.hyphenate.media.EMOppositeSurfaceView;
import com.hyphenate.util.EMLog;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.hyphenate.chat.EMCallStateChangeListener.CallError;
import static com.hyphenate.chat.EMCallStateChangeListener.CallState;

public class EMCallManager {
    private static final String TAG = "EMCallManager";

    /** Told when the callee is offline, so the app can leave them a message. */
    public interface EMCallPushProvider {
        void onRemoteOffline(String username);
    }

    /** Video extras: snapshot and recording of the (stand-in) picture. */
    public class EMVideoCallHelper {
        private String recordDir;

        /** Writes the peer's picture (here a plain frame) as a JPEG; false when not in a call or on failure. */
        public boolean takePicture(String path) {
            if (state != CallState.ACCEPTED) {
                return false;
            }
            Bitmap bmp = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            bmp.eraseColor(remoteVideoPaused ? Color.DKGRAY : EMCallSurfaceView.OPPOSITE_COLOR);
            File f = new File(path);
            if (f.getParentFile() != null) {
                f.getParentFile().mkdirs();
            }
            try (FileOutputStream out = new FileOutputStream(f)) {
                return bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                EMLog.e(TAG, "takePicture: " + e.getMessage());
                return false;
            }
        }

        public void startVideoRecord(String dir) {
            recordDir = dir;
        }

        /** Size of the picture the stand-in sends (the snapshot frame) while the peer's video flows, else 0. */
        public int getVideoWidth() {
            return remoteVideoFlowing() ? 64 : 0;
        }

        public int getVideoHeight() {
            return remoteVideoFlowing() ? 48 : 0;
        }

        /** No media travels, so no delay, loss or bitrate. */
        public int getVideoLatency() {
            return 0;
        }

        public int getVideoFrameRate() {
            return remoteVideoFlowing() ? 15 : 0;
        }

        public int getVideoLostRate() {
            return 0;
        }

        public int getLocalBitrate() {
            return 0;
        }

        public int getRemoteBitrate() {
            return 0;
        }

        private boolean remoteVideoFlowing() {
            return state == CallState.ACCEPTED && !remoteVideoPaused;
        }

        /** Ends a recording; returns its file path, or null when none was running (no frames are kept). */
        public String stopVideoRecord() {
            if (recordDir == null) {
                return null;
            }
            String path = new File(recordDir, "call_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
            recordDir = null;
            return path;
        }
    }

    private final List<EMCallStateChangeListener> listeners = new CopyOnWriteArrayList<>();
    private final EMVideoCallHelper videoCallHelper = new EMVideoCallHelper();
    private EMCallPushProvider pushProvider;
    private EMLocalSurfaceView localView;
    private EMOppositeSurfaceView oppositeView;

    private volatile CallState state = CallState.IDLE;
    private volatile String callId;
    private volatile String peer;
    private volatile boolean incoming;
    private volatile String callType;
    private volatile boolean videoPaused;
    private volatile boolean voicePaused;
    private volatile boolean remoteVideoPaused;
    private volatile boolean frontCamera = true;

    EMCallManager() {
    }

    public void addCallStateChangeListener(EMCallStateChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeCallStateChangeListener(EMCallStateChangeListener listener) {
        listeners.remove(listener);
    }

    public void setPushProvider(EMCallPushProvider provider) {
        this.pushProvider = provider;
    }

    public void setSurfaceView(EMLocalSurfaceView local, EMOppositeSurfaceView opposite) {
        this.localView = local;
        this.oppositeView = opposite;
        updateViews();
    }

    public CallState getCallState() {
        return state;
    }

    /** The stand-in relays every call through the server. */
    public boolean isDirectCall() {
        return false;
    }

    public EMVideoCallHelper getVideoCallHelper() {
        return videoCallHelper;
    }

    public String getIncomingCallBroadcastAction() {
        Context c = EMClient.getInstance().getContext();
        return (c == null ? "com.hyphenate" : c.getPackageName()) + ".action.incomingcall";
    }

    /** The peer of the current call, or null. */
    public String getRemoteName() {
        return peer;
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    public void makeVideoCall(String username) throws EMServiceNotReadyException {
        makeCall(username, "video");
    }

    public void makeVoiceCall(String username) throws EMServiceNotReadyException {
        makeCall(username, "voice");
    }

    private synchronized void makeCall(String username, String type) throws EMServiceNotReadyException {
        if (EMClient.getInstance().getCurrentUser() == null || !EMClient.getInstance().isConnected()) {
            throw new EMServiceNotReadyException(EMError.USER_NOT_LOGIN, "not connected to the chat server");
        }
        if (username == null || username.trim().isEmpty()) {
            throw new EMServiceNotReadyException(EMError.INVALID_USER_NAME, "invalid user name");
        }
        if (state != CallState.IDLE && state != CallState.DISCONNECTED) {
            throw new EMServiceNotReadyException(EMError.CALL_BUSY, "a call is in progress");
        }
        String id = UUID.randomUUID().toString();
        JSONObject r;
        try {
            Map<String, String> form = EMClient.getInstance().form();
            form.put("action", "invite");
            form.put("callId", id);
            form.put("to", username);
            form.put("type", type);
            r = EMHttp.post("chatsdk/call", form);
        } catch (HyphenateException e) {
            throw new EMServiceNotReadyException(e.getErrorCode(), e.getMessage());
        }
        callId = id;
        peer = username;
        incoming = false;
        callType = type;
        videoPaused = false;
        voicePaused = false;
        remoteVideoPaused = false;
        String result = r.optString("result");
        if ("offline".equals(result)) {
            EMCallPushProvider p = pushProvider;
            if (p != null) {
                p.onRemoteOffline(username);
            }
            end(CallError.ERROR_UNAVAILABLE);
        } else if ("busy".equals(result)) {
            end(CallError.ERROR_BUSY);
        } else {
            change(CallState.CONNECTING, CallError.ERROR_NONE);
        }
    }

    public void answerCall() throws EMNoActiveCallException {
        String id = activeCall();
        if (!incoming || state == CallState.ACCEPTED) {
            throw new EMNoActiveCallException("no incoming call to answer");
        }
        signal("answer", id);
        change(CallState.ACCEPTED, CallError.ERROR_NONE);
    }

    public void rejectCall() throws EMNoActiveCallException {
        String id = activeCall();
        signal("reject", id);
        end(CallError.ERROR_NONE);
    }

    public void endCall() throws EMNoActiveCallException {
        String id = activeCall();
        signal("end", id);
        end(CallError.ERROR_NONE);
    }

    public void pauseVoiceTransfer() throws HyphenateException {
        voicePaused = true;
        signalIfActive("voice_pause");
    }

    public void resumeVoiceTransfer() throws HyphenateException {
        voicePaused = false;
        signalIfActive("voice_resume");
    }

    public void pauseVideoTransfer() throws HyphenateException {
        videoPaused = true;
        signalIfActive("video_pause");
        updateViews();
    }

    public void resumeVideoTransfer() throws HyphenateException {
        videoPaused = false;
        signalIfActive("video_resume");
        updateViews();
    }

    private String activeCall() throws EMNoActiveCallException {
        String id = callId;
        if (id == null || state == CallState.IDLE || state == CallState.DISCONNECTED) {
            throw new EMNoActiveCallException("no active call");
        }
        return id;
    }

    private void signalIfActive(String action) throws HyphenateException {
        String id = callId;
        if (id != null && state != CallState.IDLE && state != CallState.DISCONNECTED) {
            Map<String, String> form = EMClient.getInstance().form();
            form.put("action", action);
            form.put("callId", id);
            EMHttp.post("chatsdk/call", form);
        }
    }

    /** Tells the server; a failure (server gone) still ends or answers the call here. */
    private void signal(String action, String id) {
        try {
            Map<String, String> form = EMClient.getInstance().form();
            form.put("action", action);
            form.put("callId", id);
            EMHttp.post("chatsdk/call", form);
        } catch (HyphenateException e) {
            EMLog.w(TAG, action + ": " + e.getMessage());
        }
    }

    private void change(CallState s, CallError error) {
        state = s;
        updateViews();
        for (EMCallStateChangeListener l : listeners) {
            l.onCallStateChanged(s, error);
        }
    }

    private void end(CallError error) {
        callId = null;
        change(CallState.DISCONNECTED, error);
    }

    private void updateViews() {
        boolean inCall = state == CallState.CONNECTING || state == CallState.CONNECTED || state == CallState.ACCEPTED;
        EMLocalSurfaceView l = localView;
        EMOppositeSurfaceView o = oppositeView;
        if (l != null) {
            l.setStreaming(inCall && !videoPaused);
        }
        if (o != null) {
            o.setStreaming(state == CallState.ACCEPTED && !remoteVideoPaused);
        }
    }

    /** A call event from the poll. */
    void onEvent(JSONObject ev) {
        String action = ev.optString("action");
        String id = ev.optString("callId");
        if ("invite".equals(action)) {
            onInvite(ev, id);
            return;
        }
        if (!id.equals(callId)) {
            return;
        }
        switch (action) {
            case "ring":
                change(CallState.CONNECTED, CallError.ERROR_NONE);
                break;
            case "answer":
                change(CallState.ACCEPTED, CallError.ERROR_NONE);
                break;
            case "reject":
                end(CallError.REJECTED);
                break;
            case "busy":
                end(CallError.ERROR_BUSY);
                break;
            case "end":
                end(CallError.ERROR_NONE);
                break;
            case "video_pause":
                remoteVideoPaused = true;
                updateViews();
                fire(CallState.VIDEO_PAUSE);
                break;
            case "video_resume":
                remoteVideoPaused = false;
                updateViews();
                fire(CallState.VIDEO_RESUME);
                break;
            case "voice_pause":
                fire(CallState.VOICE_PAUSE);
                break;
            case "voice_resume":
                fire(CallState.VOICE_RESUME);
                break;
            default:
                break;
        }
    }

    private void fire(CallState event) {
        for (EMCallStateChangeListener l : listeners) {
            l.onCallStateChanged(event, CallError.ERROR_NONE);
        }
    }

    private synchronized void onInvite(JSONObject ev, String id) {
        String from = ev.optString("from");
        if (state != CallState.IDLE && state != CallState.DISCONNECTED) {
            signal("busy", id);
            return;
        }
        callId = id;
        peer = from;
        incoming = true;
        callType = ev.optString("type", "video");
        videoPaused = false;
        voicePaused = false;
        remoteVideoPaused = false;
        state = CallState.CONNECTING;
        signal("ring", id);
        state = CallState.CONNECTED;
        Context c = EMClient.getInstance().getContext();
        if (c != null) {
            Intent intent = new Intent(getIncomingCallBroadcastAction());
            intent.setPackage(c.getPackageName());
            intent.putExtra("from", from);
            intent.putExtra("type", callType);
            intent.putExtra("to", EMClient.getInstance().getCurrentUser());
            c.sendBroadcast(intent);
        }
    }

    void reset() {
        String id = callId;
        if (id != null) {
            signal("end", id);
        }
        callId = null;
        peer = null;
        state = CallState.IDLE;
        updateViews();
    }
}
