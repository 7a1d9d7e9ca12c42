// Stand-in for com.quaveren.call, a repackaged WebRTC API: an audio track.
package com.quaveren.call;

public class AudioTrack extends MediaStreamTrack {
    public AudioTrack(String id) {
        super(id);
    }
}
