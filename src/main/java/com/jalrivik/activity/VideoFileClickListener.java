/*
 * Opens playback for a tapped recording. It takes the file info at the tapped position in fileList
 * and packs the camera uid, the raw start-time bytes, and the start, end and duration in
 * milliseconds into a bundle. It then starts VideoPlayActivity with that bundle.
 */
package com.jalrivik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.hichip.content.HiChipDefines;

/**
 * 视频播放列表点击监听
 * 
 */
class VideoFileClickListener implements AdapterView.OnItemClickListener {
    
    final VideoPlayListActivity activity;
    
    VideoFileClickListener(VideoPlayListActivity context) {
        this.activity = context;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HiChipDefines.HI_P2P_FILE_INFO info = activity.fileList.get(position);
        Bundle bundle = new Bundle();
        bundle.putString("uid", VideoPlayListActivity.camera.getUid());
        bundle.putByteArray("st", info.sStartTime.parseContent());
        long start_time = info.sStartTime.getTimeInMillis();
        long end_time = info.sEndTime.getTimeInMillis();
        // The duration is end minus start. For example, an end of 1,300,000 ms and a start of
        // 1,000,000 ms give 300,000 ms.
        bundle.putLong("pb_time", end_time - start_time);
        bundle.putLong("VIDEO START TIME", start_time);
        bundle.putLong("VIDEO END TIME", end_time);
        Intent i = new Intent();
        i.putExtras(bundle);
        i.setClass(activity.context, VideoPlayActivity.class);
        activity.startActivity(i);
    }
    
}
