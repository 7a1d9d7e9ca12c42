// Stand-in for the HiChip camera SDK: connection states and control replies of a camera.
package com.hichip.callback;

import com.hichip.control.HiCamera;

public interface ICameraIOSessionCallback {
    void receiveSessionState(HiCamera camera, int state);

    void receiveIOCtrlData(HiCamera camera, int type, byte[] data, int result);
}
