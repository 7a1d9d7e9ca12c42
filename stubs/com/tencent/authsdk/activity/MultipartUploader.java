// Stand-in for the Tencent AuthSDK: the card camera's "start the preview" task (the SDK's name for it
// kept); a camera that can't be opened is told to the user.
package com.tencent.authsdk.activity;

import android.widget.Toast;

class MultipartUploader implements Runnable {
    final CameraActivity activity;

    MultipartUploader(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.startPreview()) {
            Toast.makeText(activity, "无法打开相机", Toast.LENGTH_SHORT).show();
        }
    }
}
