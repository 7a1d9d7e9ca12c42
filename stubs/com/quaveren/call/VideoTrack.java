// Stand-in for com.quaveren.call, a repackaged WebRTC API: a video track.
package com.quaveren.call;

public class VideoTrack extends MediaStreamTrack {
    public VideoTrack(String id) {
        super(id);
    }
}
