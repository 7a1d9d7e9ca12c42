/*
 * Processes camera callback messages for the recording list screen. For message -1879048191, arg1
 * 0 or 3 shows a coded connection-failure toast and closes the loading dialog, and arg1 4 asks the
 * screen to request the record list. A reply with arg2 0 and arg1 8193 is parsed into file-info
 * records. These replace fileList, which VideoFileClickListener reads by position, and feed a new
 * adapter on the grid.
 */
package com.jalrivik.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.jalrivik.adapter.VideoRecordAdapter;
import com.jalrivik.util.LoadingDialog;
import com.jalrivik.util.ToastUtils;
import com.hichip.content.HiChipDefines;

/**
 * 回调Handler
 * 
 */
class VideoFileListHandler extends Handler {

    final VideoPlayListActivity activity;

    VideoFileListHandler(VideoPlayListActivity context) {
        activity = context;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case -1879048191:
            // arg1 values other than 0, 3 and 4 are ignored, and the loading dialog stays open.
            switch (msg.arg1) {
            case 0:
                ToastUtils.showToast(activity.context, "视频设备连接失败（000）");
                LoadingDialog.dismissProgress();
                break;
            case 3:
                ToastUtils.showToast(activity.context, "视频设备连接失败（004）");
                LoadingDialog.dismissProgress();
                break;
            case 4:
                activity.requestRecordList();
                break;
            }
            break;
        case -1879048189:
            // Only arg2 0 is processed; for any other arg2 the dialog stays open and the list is
            // unchanged.
            if (msg.arg2 == 0) {
                LoadingDialog.dismissProgress();
                Bundle b = msg.getData();
                byte[] data = b.getByteArray("data");
                switch (msg.arg1) {
                case 8193:
                    // The reply has a 12-byte header with the record count at byte 9; records
                    // start at offset 12, spaced sizeof() bytes apart. Shorter data is ignored.
                    if (data.length >= 12) {
                        @SuppressWarnings("unused")
                        byte s32ErrorNo = data[8];
                        byte s32TotalSize = data[9];
                        // A count of zero or below keeps the old list and adapter and only shows
                        // the no-record toast.
                        if (s32TotalSize > 0) {
                            activity.fileList.clear();
                            for (int i = 0; i < s32TotalSize; i++) {
                                int len = HiChipDefines.HI_P2P_FILE_INFO.sizeof();
                                byte[] tempData = new byte[24];
                                // With a record size of 24, record 2 starts at 24*2+12 = 60 and
                                // spans bytes 60 to 83. The loop stops at the first record that
                                // would run past the data and keeps the records already parsed.
                                int offset = len * i + 12;
                                if (offset < 0 || offset + tempData.length > data.length) {
                                    break;
                                }
                                System.arraycopy(data, len * i + 12, tempData,
                                        0, tempData.length);
                                HiChipDefines.HI_P2P_FILE_INFO info = new HiChipDefines.HI_P2P_FILE_INFO(
                                        tempData);
                                activity.fileList.add(info);
                            }
                            // The adapter is rebuilt rather than notified, so the grid shows the
                            // new list with the screen's startTime.
                            activity.adapter = new VideoRecordAdapter(
                                    activity.fileList, activity.startTime,
                                    activity.context);
                            activity.videoGrid.setAdapter(activity.adapter);
                        } else {
                            ToastUtils.showToast(activity.context,
                                    "没有该段时间的视频记录！");
                        }
                    }
                    break;
                }
            }
            break;
        }
    }

}
