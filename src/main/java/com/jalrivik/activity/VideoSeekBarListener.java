/*
 * Sends a seek to the camera when the user releases the seek bar; dragging and touch start do
 * nothing. The progress, in seconds, becomes a percentage of durationSeconds and is sent with
 * message 16677 and the start-time bytes. playState is then set to 3, and VideoPlayHandler sets it
 * back to 1 600 ms after it receives 16677.
 */
package com.jalrivik.activity;

import android.widget.SeekBar;

import com.hichip.base.HiLog;
import com.hichip.content.HiChipDefines;
import com.hichip.tools.Packet;

/**
 * 拖动进度条结束监听
 * 
 */
class VideoSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    
    final VideoPlayActivity activity;
    
    VideoSeekBarListener(VideoPlayActivity context) {
        activity = context;
    }
    
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        
    }
    
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        
    }
    
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int tempValue = seekBar.getProgress();
        long time = tempValue * 1000;
        activity.camera.sendIOCtrl(16677,
                HiChipDefines.HI_P2P_PB_SETPOS_REQ.parseContent(0,
                        tempValue * 100 / activity.durationSeconds,
                        activity.startTimeBytes));
        HiLog.e("channel=0"
                + "  time rate=" + tempValue * 100 / activity.durationSeconds
                + "  startTime=:"
                + Packet.getHex(activity.startTimeBytes,
                        activity.startTimeBytes.length));
        activity.playState = 3;
    }
    
}
