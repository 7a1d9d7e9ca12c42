// Stand-in for the WeBank cloud face verification SDK: the liveness check modes.
package com.webank.facelight.ui;

public class FaceVerifyStatus {
    public enum Mode {
        NUM,
        ACT,
        REFLECTION
    }
}
