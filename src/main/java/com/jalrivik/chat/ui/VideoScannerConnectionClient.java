/*
 * Media scanner client for the video recorder. Once connected, it scans the file at videoPath as
 * video. When the scan completes, it disconnects, dismisses the progress dialog and finishes with
 * RESULT_OK and the scanned uri.
 */
package com.jalrivik.chat.ui;

import android.app.Activity;
import android.media.MediaScannerConnection;
import android.net.Uri;

import com.hyphenate.util.EMLog;

class VideoScannerConnectionClient implements MediaScannerConnection.MediaScannerConnectionClient {

    final RecorderVideoActivity activity;

    VideoScannerConnectionClient(RecorderVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMediaScannerConnected() {
        this.activity.mediaScannerConnection.scanFile(this.activity.videoPath, "video/*");
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        EMLog.d("RecorderVideoActivity", "scanner completed");
        this.activity.mediaScannerConnection.disconnect();
        this.activity.progressDialog.dismiss();
        // The uri is added to the activity's own launch intent, which then serves as the result
        // data.
        this.activity.setResult(Activity.RESULT_OK, this.activity.getIntent().putExtra("uri", uri));
        this.activity.finish();
    }
}
