// Stand-in for the HiChip camera SDK: a P2P camera by its uid. This build reaches no camera: connect()
// reports CONNECTING and then DISCONNECTED to the session listeners (on the main thread), control
// commands and playback get no answer, and the monitor stays blank.
package com.hichip.control;

import android.os.Handler;
import android.os.Looper;

import com.hichip.callback.ICameraIOSessionCallback;
import com.hichip.callback.ICameraPlayStateCallback;
import com.hichip.content.HiChipDefines;

import java.util.ArrayList;
import java.util.List;

public class HiCamera {
    public static final int CAMERA_CONNECTION_STATE_DISCONNECTED = 0;
    public static final int CAMERA_CONNECTION_STATE_CONNECTING = 1;
    public static final int CAMERA_CONNECTION_STATE_CONNECTED = 2;
    public static final int CAMERA_CONNECTION_STATE_WRONG_PASSWORD = 3;
    public static final int CAMERA_CONNECTION_STATE_LOGIN = 4;

    private final String uid;
    private final String username;
    private final String password;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<ICameraIOSessionCallback> ioListeners = new ArrayList<>();
    private final List<ICameraPlayStateCallback> playListeners = new ArrayList<>();
    private int connectState = CAMERA_CONNECTION_STATE_DISCONNECTED;
    private HiGLMonitor monitor;

    public HiCamera(String uid, String username, String password) {
        this.uid = uid;
        this.username = username;
        this.password = password;
    }

    public String getUid() {
        return uid;
    }

    public int getConnectState() {
        return connectState;
    }

    public void connect() {
        setState(CAMERA_CONNECTION_STATE_CONNECTING);
        // No camera answers for this uid.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (connectState == CAMERA_CONNECTION_STATE_CONNECTING) {
                    setState(CAMERA_CONNECTION_STATE_DISCONNECTED);
                }
            }
        });
    }

    public void disconnect() {
        if (connectState != CAMERA_CONNECTION_STATE_DISCONNECTED) {
            setState(CAMERA_CONNECTION_STATE_DISCONNECTED);
        }
    }

    private void setState(final int state) {
        connectState = state;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (ICameraIOSessionCallback l : new ArrayList<>(ioListeners)) {
                    l.receiveSessionState(HiCamera.this, state);
                }
            }
        });
    }

    public void registerIOSessionListener(ICameraIOSessionCallback listener) {
        if (listener != null && !ioListeners.contains(listener)) {
            ioListeners.add(listener);
        }
    }

    public void unregisterIOSessionListener(ICameraIOSessionCallback listener) {
        ioListeners.remove(listener);
    }

    public void registerPlayStateListener(ICameraPlayStateCallback listener) {
        if (listener != null && !playListeners.contains(listener)) {
            playListeners.add(listener);
        }
    }

    public void unregisterPlayStateListener(ICameraPlayStateCallback listener) {
        playListeners.remove(listener);
    }

    /** Sent only to a logged-in camera; with none reachable, nothing is sent and nothing answers. */
    public void sendIOCtrl(int type, byte[] data) {
    }

    public void setLiveShowMonitor(HiGLMonitor monitor) {
        this.monitor = monitor;
    }

    public void startLiveShow(int quality, HiGLMonitor monitor) {
        this.monitor = monitor;
    }

    public void stopLiveShow() {
    }

    public void startPlayback(HiChipDefines.STimeDay startTime, HiGLMonitor monitor) {
        this.monitor = monitor;
    }

    public void stopPlayback() {
    }

    public void stopDownloadRecording() {
    }
}
