/*
 * Reacts to messages from the camera connection in RecordImgVideoActivity. One kind reports
 * connection state and either shows an error or asks for playback. The other carries a reply whose
 * file list is parsed into fileInfos and shown in the video grid through a new VideoRecordAdapter.
 */
package com.jalrivik.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.jalrivik.adapter.VideoRecordAdapter;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.ToastUtils;
import com.hichip.content.HiChipDefines;

class VideoRecordHandler extends Handler {

    final RecordImgVideoActivity activity;

    VideoRecordHandler(RecordImgVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case -1879048191:
                // arg1 values 0 and 3 report failure with different codes in the toast, 4 requests
                // playback, and any other value does nothing.
                switch (msg.arg1) {
                    case 0:
                        ToastUtils.showToast(activity.context, "视频设备连接失败（000）");
                        DialogHelper.dismissProgress();
                        break;
                    case 3:
                        ToastUtils.showToast(activity.context, "视频设备连接失败（004）");
                        DialogHelper.dismissProgress();
                        break;
                    case 4:
                        activity.requestPlayback();
                        break;
                }
                break;
            case -1879048189:
                // Only arg2 0 is handled; the dialog closes for every arg1, but only 8193 is
                // parsed.
                if (msg.arg2 == 0) {
                    DialogHelper.dismissProgress();
                    Bundle bundle = msg.getData();
                    byte[] data = bundle.getByteArray("data");
                    switch (msg.arg1) {
                        case 8193:
                            // The list starts at byte 12, so shorter or missing data is skipped
                            // with no message.
                            if (data != null && data.length >= 12) {
                                byte type = data[8];

                                // count is a signed byte, so only values 1 to 127 enter the loop;
                                // otherwise the toast shows and fileInfos keeps its old entries.
                                byte count = data[9];
                                if (count > 0) {
                                    activity.fileInfos.clear();
                                    for (int i = 0; i < count; i++) {//大长度分之每个文件的长度
                                        int structlen = HiChipDefines.HI_P2P_FILE_INFO.sizeof();
                                        int offset = structlen * i + 12;
                                        // Record i starts at 12 + i * structlen and is read as 24
                                        // bytes. With 60 bytes of data, record 0 is bytes 12 to
                                        // 35, and the loop stops at the first record that would
                                        // run past the end.
                                        if (offset < 0 || offset + 24 > data.length) {
                                            break;
                                        }
                                        byte[] fileInfoBty = new byte[24];
                                        System.arraycopy(data, offset, fileInfoBty, 0, 24);
                                        HiChipDefines.HI_P2P_FILE_INFO info = new HiChipDefines.HI_P2P_FILE_INFO(fileInfoBty);
                                        activity.fileInfos.add(info);
                                    }
                                    activity.videoAdapter = new VideoRecordAdapter(activity.fileInfos, activity.startTime, activity.context);
                                    activity.videoGrid.setAdapter(activity.videoAdapter);
                                } else {
                                    ToastUtils.showToast(activity.context, "没有该段时间的视频记录！");
                                }
                            }
                            break;
                    }
                }
                break;
        }
    }
}
