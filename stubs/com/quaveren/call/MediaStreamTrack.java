// Stand-in for com.quaveren.call, a repackaged WebRTC API: an audio or video track (no media flows here).
package com.quaveren.call;

public class MediaStreamTrack {
    public enum State {
        LIVE,
        ENDED
    }

    private final String id;
    private boolean enabled = true;
    private State state = State.LIVE;

    public MediaStreamTrack(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }

    public boolean enabled() {
        return enabled;
    }

    public boolean setEnabled(boolean enable) {
        enabled = enable;
        return true;
    }

    public State state() {
        return state;
    }

    public void dispose() {
        state = State.ENDED;
        enabled = false;
    }
}
