/*
 * Plays, full screen, the camera recordings made around a door-opening record. onCreate sets up
 * the monitor and seek bar, then reads the record and device from the intent, connects a new
 * HiCamera and asks for the recording list when the camera already reports a non-zero connect
 * state. Session, IO and play-state callbacks are posted to handler as messages, and
 * callbackPlayUTC turns playback timestamps into elapsed seconds. startNextPlayback plays the file
 * at fileIndex and moves the index on, while onResume and onDestroy register and release the
 * listeners and the camera.
 */
package com.jalrivik.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;

import com.jalrivik.model.DeviceInfo2;
import com.jalrivik.model.OpenRecord;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.util.DialogHelper;
import com.hichip.callback.ICameraIOSessionCallback;
import com.hichip.callback.ICameraPlayStateCallback;
import com.hichip.content.HiChipDefines;
import com.hichip.control.HiCamera;
import com.hichip.control.HiGLMonitor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 开门记录播放视频activity
 */
public class RecordPlayActivity extends UIActivity implements View.OnClickListener,
        ICameraIOSessionCallback, ICameraPlayStateCallback {


    private HiGLMonitor monitor;
    HiCamera camera;
    SeekBar progressBar;
    Context context;
    /**
     * Wrapped with Collections.synchronizedList so that single calls on the list are synchronized.
     */
    List<HiChipDefines.HI_P2P_FILE_INFO> fileInfos = Collections.synchronizedList(new ArrayList());
    private long startTime;
    private long endTime;
    private long duration;

    int fileCount;
    /**
     * Index of the next file for startNextPlayback, which increments it after each start.
     */
    int fileIndex=0;
    int playIndex;
    int totalFiles;
    short playState;
    private byte[] timeBytes;
    /**
     * The first playback timestamp seen; 0 means none has arrived yet, and elapsed seconds are
     * counted from it.
     */
    private long baseUtc=0;
    private long firstUtc;
    int playedCount = 0;
    private long recordTime=0;

    /**
     * 用于接收开门记录实体
     */
    private OpenRecord recordInfo = null;
    private Handler handler = new RecordPlayHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Hides the status bar so the video fills the screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_record_play);
        context = this;
        // The monitor view must be bound before connectCamera, because playback renders into it.
        initMonitor();
        connectCamera();
    }

    private void initMonitor() {
        monitor = (HiGLMonitor) findViewById(R.id.himonitor);
       progressBar = (SeekBar) findViewById(R.id.prs_playing);
       progressBar.setProgress(0);
        progressBar.setOnSeekBarChangeListener(new RecordPlaySeekListener(this));
    }

    private void connectCamera() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("recordPep")) {
            recordInfo = (OpenRecord) bundle.getSerializable("recordPep");
            recordTime=recordInfo.getTimestamp();
        }
        DeviceInfo2 deviceInfo=null;
        if (bundle != null && bundle.containsKey("vb")) {
            deviceInfo = (DeviceInfo2) bundle.getSerializable("vb");
        }

        // Each instance creates its own camera. Unlike the image and video screen, it is not kept
        // in a static field.
        camera = new HiCamera(deviceInfo.getUid(), deviceInfo.getUsername(), deviceInfo.getPassword());
        camera.connect();
        DialogHelper.showProgress(context);
        System.out.println("连接状态" + camera.getConnectState());
        // The state is read straight after connect(), and the list is requested at once only if it
        // is already non-zero.
        if (camera.getConnectState() != 0) {
            requestPlaybackList();
        }

    }


    final void requestPlaybackList() {
        // Same window as the image and video screen: five minutes on each side of recordTime in
        // milliseconds.
        long  lockTimeStart=(recordTime*1000) - 5 * 60 * 1000;
        long  lockTimeEnd=(recordTime*1000) + 5* 60 * 1000;
        System.out.println( lockTimeStart+"时间戳 = "+lockTimeEnd);
        byte[] listReq = HiChipDefines.HI_P2P_S_PB_LIST_REQ.parseContent(
                0, lockTimeStart, lockTimeEnd, (byte) 0);
        camera.sendIOCtrl(8193, listReq);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (camera != null) {
            camera.registerIOSessionListener(this);
            camera.registerPlayStateListener(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown errors are printed and swallowed so that onDestroy still completes.
        try {
            if (camera != null) {
                camera.unregisterPlayStateListener(this);
                camera.unregisterIOSessionListener(this);
                camera.stopPlayback();
                camera.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void receiveSessionState(HiCamera hiCamera, int resultCode) {

        Message msg = handler.obtainMessage();
        // The result code is offset by 100 to form the message code, so a result of 2 is sent as
        // 102.
        msg.what = resultCode+100;
        handler.sendMessage(msg);
    }

    @Override
    public void receiveIOCtrlData(HiCamera hiCamera, int avChannel, byte[] data,
                                  int type) {
        Bundle bundle = new Bundle();
        bundle.putByteArray("data", data);
        Message msg = handler.obtainMessage();
        msg.what = -1879048189;
        msg.obj = hiCamera;
        msg.arg1 = avChannel;
        msg.arg2 = type;
        msg.setData(bundle);
        handler.sendMessage(msg);
    }


    @Override
    public void callbackState(HiCamera hiCamera, int state, int arg1, int arg2) {
        Bundle bundle = new Bundle();
        Message msg = handler.obtainMessage();
        // The play state is used directly as the message code, with both arguments passed through.
        msg.what = state;
        msg.obj = hiCamera;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    @Override
    public void callbackPlayUTC(HiCamera hiCamera, int millis) {
        // Timestamps from another camera, or any that arrive while playState is 3, are ignored.
        if (camera != hiCamera || playState == 3)
            return;
        if(baseUtc ==0){
            baseUtc =millis;
        };
        if(firstUtc==0){
            firstUtc=millis;
        }
        // Integer division truncates. With baseUtc 5000 and millis 12500 the result is 7 seconds.
        int second = (int) ((millis - baseUtc) / 1000);
        Message msg = handler.obtainMessage();
        msg.what = 90000003;
        msg.arg1 = second;
        handler.sendMessage(msg);
    }

    final void startNextPlayback() {

        // fileIndex must be below fileInfos.size(), or List.get throws.
        HiChipDefines.HI_P2P_FILE_INFO file = fileInfos.get(fileIndex);
        byte[] bytesCurrent = file.sStartTime.parseContent();
        startTime = file.sStartTime.getTimeInMillis();
        endTime = file.sEndTime.getTimeInMillis();
        duration = endTime - startTime;
        timeBytes = new byte[8];
        // The first 8 bytes of the encoded start time become the STimeDay that starts playback on
        // the monitor.
        System.arraycopy(bytesCurrent, 0, timeBytes, 0, 8);
        camera.startPlayback(new HiChipDefines.STimeDay(timeBytes, 0), monitor);
        fileIndex++;
    }

}
