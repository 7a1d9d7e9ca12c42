/*
 * Starts VideoPlayActivity for the recorded clip tapped in RecordImgVideoActivity, sending the
 * camera uid, the clip's raw start time, and its start, end and length in milliseconds.
 */
package com.jalrivik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.hichip.content.HiChipDefines;

class RecordVideoItemClickListener implements AdapterView.OnItemClickListener {

    final RecordImgVideoActivity activity;

    RecordVideoItemClickListener(RecordImgVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // arg2 is the list position and must index fileInfos, which VideoRecordHandler fills.
        HiChipDefines.HI_P2P_FILE_INFO file = (HiChipDefines.HI_P2P_FILE_INFO) activity.fileInfos.get(arg2);

        Bundle bundle = new Bundle();
        bundle.putString("uid", RecordImgVideoActivity.camera.getUid());
        bundle.putByteArray("st", file.sStartTime.parseContent());
        long StartTime = file.sStartTime.getTimeInMillis();
        long EndTime = file.sEndTime.getTimeInMillis();
        // The length is end minus start, so a clip from 10:00:00 to 10:05:00 gives 300000.
        bundle.putLong("pb_time", EndTime - StartTime);

        bundle.putLong("VIDEO START TIME", StartTime);
        bundle.putLong("VIDEO END TIME", EndTime);

        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(activity.context, VideoPlayActivity.class);
        activity.startActivity(intent);
    }
}
