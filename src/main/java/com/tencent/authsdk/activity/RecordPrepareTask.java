/*
 * Prepares and starts RecordActivity's media recorder in the background, then handles the result
 * on the UI thread. A successful prepare starts recording and the progress timer, unless the
 * activity is paused. A failed prepare or start releases the recorder, and the post-execute step
 * shows a toast and finishes.
 */
package com.tencent.authsdk.activity;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.tencent.authsdk.report.ReportManager;

class RecordPrepareTask extends AsyncTask {
    final RecordActivity activity;

    RecordPrepareTask(RecordActivity activity) {
        this.activity = activity;
    }

    /**
     * When the activity is paused, prepare can still succeed without recording starting, and true
     * is returned.
     */
    protected Boolean prepareRecording(Void... unused) {
        if (this.activity.prepareRecorder()) {
            if (!this.activity.paused) {
                Log.e("QQFace", "MediaPrepareTask=>start recording---");
                this.activity.running = true;
                try {
                    this.activity.mediaRecorder.start();
                    // The first tick comes after 200 ms and then one every 200 ms, matching the
                    // 200 that RecordProgressTask subtracts per tick. java.util.Timer rejects a
                    // TimerTask that was already scheduled.
                    this.activity.timer.schedule(this.activity.timerTask, 200, 200);
                    ReportManager.getInstance(this.activity.context).report("record", 3);
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        this.activity.releaseRecorder();
                        return Boolean.valueOf(false);
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }
                }
            }
            return Boolean.valueOf(true);
        }
        this.activity.releaseRecorder();
        return Boolean.valueOf(false);
    }

    protected void onRecordResult(Boolean result) {
        if (!result.booleanValue()) {
            Toast.makeText(this.activity, "视频录制失败", 0).show();
            this.activity.finish();
        }
    }

    /**
     * Raw AsyncTask bridges: the params are cast back to Void[] and the result to Boolean.
     */
    protected Object doInBackground(Object[] params) {
        return prepareRecording((Void[]) params);
    }

    protected void onPostExecute(Object result) {
        onRecordResult((Boolean) result);
    }
}
