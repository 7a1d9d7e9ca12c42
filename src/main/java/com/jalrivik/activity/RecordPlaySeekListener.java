/*
 * Turns a finished seek-bar drag on the playback screen into a jump to the matching recorded file.
 * The bar's progress is read as seconds after playIndex. The listener looks for the first file in
 * fileInfos whose end lies past that moment, stops the current playback, and points fileIndex and
 * the bar at that file's start. It then calls startNextPlayback.
 */
package com.jalrivik.activity;

import android.widget.SeekBar;

import com.hichip.content.HiChipDefines;

class RecordPlaySeekListener implements SeekBar.OnSeekBarChangeListener {
    RecordPlaySeekListener(RecordPlayActivity activity) {
        this.recordPlayActivity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // playState is set to 1 on every release, even when no file matches below.
        this.recordPlayActivity.playState = 1;
        int progress = seekBar.getProgress();
        int seekTime = this.recordPlayActivity.playIndex + progress;
        StringBuilder message = new StringBuilder();
        message.append(progress);
        message.append("拖动进度");
        message.append(this.recordPlayActivity.playIndex);
        System.out.println(message.toString());
        message = new StringBuilder();
        message.append("");
        message.append(this.recordPlayActivity.fileInfos.size() == 0 ? 0 : this.recordPlayActivity.fileCount / this.recordPlayActivity.fileInfos.size());
        message.toString();
        int index;
        // Find the first file that ends after the dragged position
        for (index = 0; index < this.recordPlayActivity.fileInfos.size(); ++index) {
            int startTime = (int) (((HiChipDefines.HI_P2P_FILE_INFO) this.recordPlayActivity.fileInfos.get(index)).sStartTime.getTimeInMillis() / 1000);
            int endTime = (int) (((HiChipDefines.HI_P2P_FILE_INFO) this.recordPlayActivity.fileInfos.get(index)).sEndTime.getTimeInMillis() / 1000);
            if (endTime > seekTime) {
                StringBuilder log = new StringBuilder();
                log.append(index);
                log.append("开始播放,拖动的时间");
                log.append(seekTime);
                System.out.println(log.toString());
                this.recordPlayActivity.fileIndex = index;
                this.recordPlayActivity.camera.stopPlayback();
                // The bar snaps to the chosen file's start, not to the dragged point. For example,
                // with playIndex 1000 and a drag to 250 (seekTime 1250), a file spanning 1200 to
                // 1300 is chosen and the bar moves to 200. A drag past every file's end stops and
                // starts nothing.
                this.recordPlayActivity.playedCount = startTime - this.recordPlayActivity.playIndex;
                this.recordPlayActivity.progressBar.setProgress(this.recordPlayActivity.playedCount);
                this.recordPlayActivity.startNextPlayback();
                break;
            }
        }
    }

    final RecordPlayActivity recordPlayActivity;
}
