/*
 * Applies playback messages on the player screen. 16677 schedules playState back to 1; 1 toasts
 * that playback stopped; -1879048189 moves the seek bar to arg1. 0 stores the video width and
 * height, resizes the monitor layout, closes the loading dialog and shows the seek bar.
 */
package com.jalrivik.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jalrivik.util.LoadingDialog;
import com.jalrivik.util.ToastUtils;

/**
 * 本地Handler：用于调整画面大小。
 * 
 */
class VideoPlayHandler extends Handler {

    final VideoPlayActivity activity;

    VideoPlayHandler(VideoPlayActivity context) {
        activity = context;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 16677:
            // playState returns to 1 600 ms later, without holding this handler's looper thread.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity.playState = 1;
                }
            }, 600);
            break;
        case 1:
            ToastUtils.showToast(activity.context, "播放已停止");
            break;
        case -1879048189:
            activity.seekBar.setProgress(msg.arg1);
            break;
        case 0:
            // Both dimensions are stored before adjustMonitorLayout runs, so the resize uses this
            // message's size.
            activity.videoWidth = msg.arg1;// 得到视频图像的宽度
            activity.videoHeight = msg.arg2;// 高度
            activity.adjustMonitorLayout(); // 调整画面大小
            LoadingDialog.dismissProgress();
            activity.seekBar.setVisibility(View.VISIBLE);
            break;
        // Any other message value is ignored.
        default:
            break;
        }
    }

}
