/*
 * Drives recorded-video playback on the RecordPlayActivity from handler messages. A message with
 * what -1879048189, arg2 0 and arg1 8193 carries a byte array under "data". That array is parsed
 * into HI_P2P_FILE_INFO records appended to fileInfos; the first playback is then started and the
 * progress bar range is set in seconds. A message with what 1 starts the next file while fileIndex
 * is below the list size, and otherwise stops playback. Other what values set progress, request
 * the playback list again or close the progress dialog.
 */
package com.jalrivik.activity;

import android.os.Handler;
import android.os.Message;

import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.ToastUtils;
import com.hichip.content.HiChipDefines;

class RecordPlayHandler extends Handler {
    RecordPlayHandler(RecordPlayActivity activity) {
        super();
        this.recordPlayActivity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case -1879048189: {
                // Only arg2 0 is processed; any other arg2 drops the message.
                if (msg.arg2 == 0) {
                    byte[] data = msg.getData().getByteArray("data");
                    switch (msg.arg1) {
                        case 8193: {
                            // Buffers shorter than 12 bytes are ignored, because the file count is
                            // byte 9 and records begin at offset 12.
                            if (data.length < 12) {
                                break;
                            }

                            int headerByte = data[8];
                            // fileNum is a signed byte, so a count of 128 or more reads as
                            // negative and takes the no-recordings branch.
                            byte fileNum = data[9];
                            if (fileNum > 0) {
                                int i;
                                for (i = 0; i < fileNum; ++i) {
                                    int size = HiChipDefines.HI_P2P_FILE_INFO.sizeof();
                                    // Record i starts at 12 + i * sizeof, and exactly 24 bytes are
                                    // copied from there. For example, with a sizeof of 24, i = 2
                                    // starts at 60 and needs a buffer of at least 84 bytes.
                                    int offset = size * i + 12;
                                    // The check stops at the first record that would run past the
                                    // buffer. A count larger than the data holds therefore yields
                                    // only the records that fit; the negative test catches an
                                    // overflowed offset.
                                    if (offset < 0 || offset > data.length - 24) {
                                        break;
                                    }

                                    byte[] fileData = new byte[24];
                                    System.arraycopy(data, offset, fileData, 0, 24);
                                    HiChipDefines.HI_P2P_FILE_INFO fileInfo = new HiChipDefines.HI_P2P_FILE_INFO(fileData);
                                    // fileInfos is not cleared here, so records accumulate on the
                                    // activity's list across such messages.
                                    this.recordPlayActivity.fileInfos.add(fileInfo);
                                }

                                System.out.println("***************" + this.recordPlayActivity.fileInfos.size());
                                if (this.recordPlayActivity.fileInfos.size() > 0) {
                                    // This runs before playIndex, totalFiles and fileCount are set
                                    // below. During the call those fields still hold their earlier
                                    // values.
                                    this.recordPlayActivity.startNextPlayback();
                                    // playIndex is the first file's start time in whole seconds:
                                    // epoch milliseconds divided by 1000, then cast to int.
                                    this.recordPlayActivity.playIndex = (int) (((HiChipDefines.HI_P2P_FILE_INFO) this.recordPlayActivity.fileInfos.get(0)).sStartTime.getTimeInMillis() / 1000);
                                    RecordPlayActivity activity = this.recordPlayActivity;
                                    // totalFiles holds the last file's end time, in the same
                                    // seconds as playIndex.
                                    activity.totalFiles = (int) (((HiChipDefines.HI_P2P_FILE_INFO) activity.fileInfos.get(this.recordPlayActivity.fileInfos.size() - 1)).sEndTime
                                            .getTimeInMillis() / 1000);
                                    // fileCount is the span from the first start to the last end
                                    // and becomes the bar's maximum. For example, files running
                                    // from 10:00:00 to 10:05:30 give 330, and bar position 0
                                    // stands for playIndex.
                                    this.recordPlayActivity.fileCount = this.recordPlayActivity.totalFiles - this.recordPlayActivity.playIndex;
                                    this.recordPlayActivity.progressBar.setMax(this.recordPlayActivity.fileCount);
                                    this.recordPlayActivity.progressBar.setProgress(0);
                                    StringBuilder log = new StringBuilder();
                                    log.append(this.recordPlayActivity.playIndex);
                                    log.append("时间差");
                                    log.append(this.recordPlayActivity.fileCount);
                                    System.out.println(log.toString());
                                } else {
                                    // No record fitted in the buffer. The dialog is closed, a
                                    // no-recordings toast is shown and the screen is finished.
                                    DialogHelper.dismissProgress();
                                    ToastUtils.showToast(this.recordPlayActivity.context, "没有该段时间的视频记录！");
                                    this.recordPlayActivity.finish();
                                }
                            } else {
                                DialogHelper.dismissProgress();
                                ToastUtils.showToast(this.recordPlayActivity.context, "没有该段时间的视频记录！");
                                this.recordPlayActivity.finish();
                            }

                            break;
                        }
                    }
                }

                break;
            }
            case 90000003: {
                // arg1 is applied as-is, so it must use the same scale as the maximum set from
                // fileCount.
                this.recordPlayActivity.progressBar.setProgress(msg.arg1);
                break;
            }
            case 101: {
                // what 101 only delegates to the activity's requestPlaybackList.
                this.recordPlayActivity.requestPlaybackList();
                break;
            }
            case 1: {
                // Playback continues while fileIndex is below fileInfos.size(). Once fileIndex
                // reaches the size, playback is stopped and an end-of-playback toast is shown.
                if (this.recordPlayActivity.fileIndex < this.recordPlayActivity.fileInfos.size()) {
                    this.recordPlayActivity.startNextPlayback();
                    return;
                }

                this.recordPlayActivity.camera.stopPlayback();
                ToastUtils.showToast(this.recordPlayActivity.context, "播放结束！");
                return;
            }
            case 0: {
                // what 0 only closes the progress dialog. Any what value not listed here is
                // ignored.
                DialogHelper.dismissProgress();
            }
        }
    }

    final RecordPlayActivity recordPlayActivity;
}
