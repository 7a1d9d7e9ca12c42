// Stand-in for the HiChip camera SDK: playback progress of a camera.
package com.hichip.callback;

import com.hichip.control.HiCamera;

public interface ICameraPlayStateCallback {
    void callbackState(HiCamera camera, int state, int width, int height);

    void callbackPlayUTC(HiCamera camera, int millis);
}
