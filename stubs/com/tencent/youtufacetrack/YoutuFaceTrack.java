// Stand-in for the Tencent YouTu face tracking SDK (licensed, native). The licence check refuses, so
// init reports an error and no face is ever detected (DoDetectionProcess answers null).
package com.tencent.youtufacetrack;

import android.content.Context;

public class YoutuFaceTrack {
    public static final int ERROR_LICENCE = -1;

    private static final YoutuFaceTrack INSTANCE = new YoutuFaceTrack();

    public static YoutuFaceTrack getInstance() {
        return INSTANCE;
    }

    public static class FaceStatus {
        public float pitch;
        public float yaw;
        public float roll;
        public float illumination_score;
        public float[] xys;
    }

    /** Returns 0 when the licence is accepted; this stand-in refuses every licence. */
    public int init(Context context, String licenceName, int mode, boolean assetLicence) {
        return ERROR_LICENCE;
    }

    /** Without an accepted licence there is no detection: always null. */
    public FaceStatus[] DoDetectionProcess(byte[] data, int width, int height, double angle, boolean a, boolean b) {
        return null;
    }
}
