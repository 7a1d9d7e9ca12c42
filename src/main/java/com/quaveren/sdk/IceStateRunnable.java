/*
 * Turns ICE connection state changes into listener callbacks. The first CONNECTED on a connection
 * reports onConnectionsetup and sets isconnected, so later CONNECTED events report onConnected
 * instead. DISCONNECTED reports onDisconnected, FAILED goes to reportError, and other states are
 * ignored. Listener calls are suppressed once ishangup is set, but the internal state updates
 * still run.
 */
package com.quaveren.sdk;

import com.quaveren.call.PeerConnection;

class IceStateRunnable implements Runnable {
    final RtcConnection.PCObserver observer;
    private final PeerConnection.IceConnectionState newState;

    IceStateRunnable(RtcConnection.PCObserver observer, PeerConnection.IceConnectionState newState) {
        this.observer = observer;
        this.newState = newState;
    }

    @Override
    public void run() {
        if (this.newState == PeerConnection.IceConnectionState.CONNECTED) {
            // isconnected tells a reconnect apart from the initial setup; it is set only in the
            // else branch below, after the setup callback.
            if (this.observer.connection.isconnected) {
                RtcConnection.sLogListener.onLog(RtcConnection.loglevel, new StringBuilder(String.valueOf(this.observer.connection.name)).append("::: ").append("[rapi]++ onConnected").toString());
                if (!this.observer.connection.ishangup) {
                    this.observer.connection.listener.onConnected();
                }
            } else {
                RtcConnection.sLogListener.onLog(RtcConnection.loglevel, new StringBuilder(String.valueOf(this.observer.connection.name)).append("::: ").append("[rapi]++ onConnectionsetup").toString());
                if (!this.observer.connection.ishangup) {
                    this.observer.connection.listener.onConnectionsetup();
                }
                this.observer.connection.isconnected = true;
                RtcConnection.sLogListener.onLog(RtcConnection.loglevel, new StringBuilder(String.valueOf(this.observer.connection.name)).append("::: ").append("[rapi]++ connectType ::").append(this.observer.connection.connectType).toString());
            }
            // This runs for both first and repeated connections, and iceConnectionState is stored
            // only for CONNECTED, so other states leave it as it was.
            this.observer.connection.updateVideoViewInternal();
            this.observer.connection.iceConnectionState = PeerConnection.IceConnectionState.CONNECTED;
        } else if (this.newState == PeerConnection.IceConnectionState.DISCONNECTED) {
            RtcConnection.sLogListener.onLog(RtcConnection.loglevel, new StringBuilder(String.valueOf(this.observer.connection.name)).append("::: ").append("[rapi]++ onDisconnected").toString());
            if (!this.observer.connection.ishangup) {
                this.observer.connection.listener.onDisconnected();
            }
        } else if (this.newState == PeerConnection.IceConnectionState.FAILED) {
            this.observer.connection.reportError("ICE connection failed.");
        }
    }
}
